/*
 * Lets the shop view and edit the extra commission rate for one third-party partner entry of the
 * cached shop, chosen by the "INDEX" extra read in onPreCreate. loadData fills the rate field from
 * the stored fraction and shows or hides the rate section. onPostStart runs on every resume and
 * after a successful response, and locks or unlocks the controls by the entry's audit status.
 * Saving checks the percentage, asks for confirmation through dialog 1002, writes the fraction
 * into the entry and sends it with bizManager.updateShopSetting, passing the activity as the
 * callback. onResult2 then shows progress, stores the returned shop, or reports the error.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.domain.shop.ShopSettingUpdateReq;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Refreshable;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

public class ExtraCommisionRateActivity extends BaseActivity {
    ToggleButton enableToggle;
    EditText rateInput;
    private TextView resultText;
    protected final String tag = this.getClass()
            .getSimpleName();

    /**
     * Mirrors the toggle. When false the rate section is hidden, and saving just closes the screen
     * without sending a request.
     */
    boolean enabled = true;
    /**
     * Position of the edited entry in the shop's third-party commission list. Every lookup reads
     * getThirdCommissions().get(index), so the entry must exist at this position.
     */
    int index = 0;
    /**
     * Shop snapshot used by the views and dialogs; it is replaced by the server's copy after a
     * successful update.
     */
    ShopVO shop = null;
    /**
     * Checked rate as a fraction, set in save before dialog 1002 opens and read when that dialog's
     * confirm button builds the request.
     */
    double rate = 0d;

    /**
     * Dispatches on the response code. 0 opens progress dialog 1; 1 closes it, stores the returned
     * shop in UserDataManager and in the field, then refreshes the status views; 2 shows the
     * server's moreInfo text; 3 shows a network-unavailable toast; 4 or any other code goes
     * straight to the base handler.
     */
    @Override
    public final void onResult2(final int respCode,
            final Object respParams, final int requestCode,
            final Object userData) {
        // dialog 1 is the network progress dialog
        switch (respCode) {
        case 1:
            removeDialog(1);
            ShopVO shopVO = (ShopVO) ((BaseHttpResponse) respParams).getData();
            // When the response has no data, the progress dialog is closed but the cached shop and
            // the views stay as they were.
            if (shopVO != null) {
                UserDataManager.getInstance(this)
                        .setShop(shopVO);
                shop = shopVO;
                onPostStart();
            }
            break;
        case 0:
            showDialog(1);
            break;
        case 2:
            removeDialog(1);
            super.onResult2(respCode, respParams, requestCode, userData);
            CommonUtils.showShortToast(
                    this,
                    ((BaseHttpResponse) respParams)
                            .getMoreInfo());
            break;
        case 3:
            removeDialog(1);
            super.onResult2(respCode, respParams, requestCode, userData);
            CommonUtils.showToastRes(this,
                    R.string.common_network_unavaiable);
            break;
        case 4:
        default:
            super.onResult2(respCode, respParams, requestCode, userData);
            break;
        }
    }

    /**
     * INVISIBLE keeps the section's space in the layout, so the rest of the screen does not shift
     * when the rate section is hidden.
     */
    private void setCommissionLayoutVisible(boolean visible) {
        if (visible) {
            ((LinearLayout) findViewById(R.id.set_commisionrate_ll))
                    .setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) findViewById(R.id.set_commisionrate_ll))
                    .setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The title names the entry's partner, so onPreCreate must already have loaded the entry at
     * index. The left nav button only closes the screen; the right one runs the save checks.
     */
    @Override
    protected final void initViews() {
        setTitleText(getString(
                R.string.setting_commisionrate_extral_title, shop
                        .getThirdCommissions().get(index).getThirdPartner()));
        showBackButton();
        showLeftNav(R.drawable.ic_bar_setting);
        setLeftNavListener(new Refreshable() {

            @Override
            public final void refresh() {
                ExtraCommisionRateActivity.this.finish();

            }
        });

        setRightNavIcon(true, R.string.common_ok);
        setRightNavListener(new Saveable() {
            @Override
            public final void save() {

                // An entry under review can't be resubmitted: the user gets a tip and stays on the
                // screen.
                if (shop.getThirdCommissions().get(index).getAuditSts()
                        .equalsIgnoreCase("AUDITTING")) {
                    CommonUtils.showToastRes(ExtraCommisionRateActivity.this,
                            R.string.setting_commisionrate_tip_extral_tip_submitting);
                    return;
                } else if (shop.getThirdCommissions().get(index).getAuditSts()
                        .equalsIgnoreCase("PASS")) {
                    // A passed entry can't be changed: the screen just closes.
                    finish();
                    return;
                }
                // With the toggle off nothing is sent, and the screen closes.
                if (!enabled) {
                    finish();
                    return;
                }
                String rateStr = rateInput.getText().toString().trim();

                // Blank, unparsable and out-of-range input all get the same tip and leave the
                // screen open.
                if (StringUtils.isEmpty(rateStr)) {
                    CommonUtils.showToastRes(ExtraCommisionRateActivity.this,
                            R.string.setting_commisionrate_extral_tip);
                    return;
                }
                try {
                    rate = Double.valueOf(rateStr);
                } catch (NumberFormatException e) {
                    CommonUtils.showToastRes(ExtraCommisionRateActivity.this,
                            R.string.setting_commisionrate_extral_tip);
                    return;
                }
                // the rate is entered as a percentage between 5 and 100
                if (rate < 5.0
                        || rate > 100.0) {
                    CommonUtils.showToastRes(ExtraCommisionRateActivity.this,
                            R.string.setting_commisionrate_extral_tip);
                    return;
                }
                // Stored as a fraction, so an entry of 12.5 becomes 0.125. The request itself is
                // built only once dialog 1002 is confirmed.
                rate = rate / 100d;
                CommonUtils.hideSoftInput(ExtraCommisionRateActivity.this,
                        rateInput);
                showDialog(1002);

            }

        });
    }

    @Override
    protected final void bindListeners() {
        // The layout is set here. loadData and onViewsReady look up views by id, so they depend on
        // this having run first.
        setContentView(R.layout.activity_commisionrate_extral_setting);

    }

    /**
     * The labels use the partner name of the entry at index. The enabled state then comes from a
     * fresh read of the cached shop. With no shop, no list, an index past the end of the list or
     * an UNAUDIT status, the toggle is off and the rate section hidden. Otherwise the stored
     * fraction is shown as a percentage and the keyboard opens.
     */
    @Override
    protected final void loadData() {
        enableToggle = (ToggleButton) findViewById(R.id.selector_commisionrate_free_area);
        rateInput = (EditText) findViewById(R.id.commisionrate_charge);
        resultText = (TextView) findViewById(R.id.result);
        ((TextView) findViewById(R.id.label_commisionrate_enable))
                .setText(getString(
                        R.string.setting_commisionrate_extral_item_title, shop
                                .getThirdCommissions().get(index)
                                .getThirdPartner()));
        ((TextView) findViewById(R.id.label_commisionrate_rate))
                .setText(getString(
                        R.string.setting_commisionrate_extral_item_rate, shop
                                .getThirdCommissions().get(index)
                                .getThirdPartner()));

        ShopVO shopVO = UserDataManager.getInstance(this)
                .getShop();

        if (shopVO == null
                || null == shopVO.getThirdCommissions()
                || shopVO.getThirdCommissions().size() <= index
                || shopVO.getThirdCommissions().get(index).getAuditSts()
                        .equalsIgnoreCase("UNAUDIT")) {
            enableToggle.setChecked(false);
            enabled = false;
            setCommissionLayoutVisible(enabled);
            CommonUtils.hideSoftInput(this, rateInput);
        } else {
            // Converts the fraction to a percentage rounded to two decimals: 0.125 * 10000 = 1250,
            // Math.round keeps 1250, and dividing by 100 gives "12.5".
            rateInput
                    .setText(String.valueOf(Math.round(shopVO
                            .getThirdCommissions().get(index)
                            .getCommissionRate() * 10000d) / 100d));
            // Puts the cursor after the prefilled text so typing continues at the end.
            rateInput.setSelection(rateInput.getText().toString().length());
            enableToggle.setChecked(true);
            enabled = true;
            setCommissionLayoutVisible(enabled);
            CommonUtils.showSoftInput(this, rateInput);

        }

    }

    @Override
    protected final void onPreCreate() {
        shop = UserDataManager.getInstance(this).getShop();
        index = this.getIntent().getIntExtra("INDEX", 0);

    }

    /**
     * Every path that closes the screen goes through here, including the save checks and the left
     * nav button, so the keyboard is hidden first.
     */
    @Override
    public void finish() {

        CommonUtils.hideSoftInput(this, rateInput);
        super.finish();
    }

    @Override
    protected final void onViewsReady() {
        // This click listener does nothing; state changes are handled by the checked-change
        // listener below.
        enableToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {

            }
        });
        enableToggle
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public final void onCheckedChanged(
                            CompoundButton buttonView, boolean isChecked) {
                        // show the enable hint only once per commission
                        if (isChecked
                                && !lockManager.hasPrompted(shop
                                        .getThirdCommissions().get(index).getId())) {
                            showDialog(1001);
                            lockManager.setPrompted(shop.getThirdCommissions().get(index).getId());
                        }
                        // Setting the same checked state again does not fire this listener a
                        // second time, because CompoundButton ignores a state that hasn't changed.
                        if (isChecked) {
                            enabled = true;
                            enableToggle
                                    .setChecked(true);
                        } else {

                            enabled = false;
                            enableToggle
                                    .setChecked(false);
                        }
                        setCommissionLayoutVisible(enabled);
                    }
                });
        rateInput.addTextChangedListener(new TextWatcher() {

            @Override
            public final void onTextChanged(CharSequence s, int start,
                    int before, int count) {
            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            // Deleting from the Editable calls this method again, so each pass trims one character
            // until the limits hold. Without a dot only index 2 is removed: typing "123" gives
            // "12", and pasting "1234" goes to "124" and then to "12". With a dot, the third
            // decimal goes: "12.345" has three digits after the dot at index 2, so index 5 is
            // dropped and "12.34" remains.
            @Override
            public final void afterTextChanged(Editable s) {
                // at most two integer digits and two decimal places
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                if (posDot < 0) {
                    if (temp.length() > 2) {
                        s.delete(2, 3);
                    }
                    return;
                }
                if (temp.length() - 1 - posDot > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });
        rateInput.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                if (shop.getThirdCommissions().get(index).getAuditSts()
                        .equalsIgnoreCase("AUDITTING")) {

                } else if (shop.getThirdCommissions().get(index).getAuditSts()
                        .equalsIgnoreCase("PASS")) {

                }
            }
        });
    }

    /**
     * AUDITTING and PASS lock the toggle and the field and show the matching status text. DENY
     * unlocks them and shows the failure reason. Any other status unlocks them and leaves the
     * result text as it was.
     */
    @Override
    protected final void onPostStart() {
        if (shop.getThirdCommissions().get(index).getAuditSts()
                .equalsIgnoreCase("AUDITTING")) {
            enableToggle.setClickable(false);
            rateInput.setEnabled(false);
            resultText
                    .setText(getString(R.string.setting_commisionrate_tip_extral_tip_submitted));
        } else if (shop.getThirdCommissions().get(index).getAuditSts()
                .equalsIgnoreCase("PASS")) {
            enableToggle.setClickable(false);
            rateInput.setEnabled(false);

            resultText
                    .setText(getString(R.string.setting_commisionrate_tip_extral_tip_pass));
        } else if (shop.getThirdCommissions().get(index).getAuditSts()
                .equalsIgnoreCase("DENY")) {
            enableToggle.setClickable(true);
            rateInput.setEnabled(true);

            resultText.setText(getString(
                    R.string.setting_commisionrate_tip_extral_tip_deny, shop
                            .getThirdCommissions().get(index)
                            .getFailedReason()));
        } else {
            enableToggle.setClickable(true);
            rateInput.setEnabled(true);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Dialogs are dismissed with removeDialog, so each showDialog builds a new one here and the
     * message uses the current partner name.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        switch (id) {
        case 1001:
            return new ConfirmDialog(
                    this,
                    new View.OnClickListener() {

                        @Override
                        public final void onClick(View v) {
                            // Either button of the enable hint closes it and opens the keyboard on
                            // the rate field.
                            removeDialog(1001);
                            CommonUtils.showSoftInput(
                                    ExtraCommisionRateActivity.this, rateInput);

                        }
                    },
                    new View.OnClickListener() {

                        @Override
                        public final void onClick(View v) {
                            removeDialog(1001);
                            CommonUtils.showSoftInput(
                                    ExtraCommisionRateActivity.this, rateInput);
                        }
                    },
                    getString(
                            R.string.setting_commisionrate_tip_extral_enable,
                            shop.getThirdCommissions().get(index)
                                    .getThirdPartner()));
        case 1002:
            return new ConfirmDialog(
                    this,
                    new View.OnClickListener() {

                        @Override
                        public final void onClick(View v) {

                            // Writes the checked fraction into the shop entry and sends that
                            // entry, with this activity passed as the callback for the response.
                            removeDialog(1002);
                            ShopSettingUpdateReq req = new ShopSettingUpdateReq();
                            shop.getThirdCommissions().get(index)
                                    .setCommissionRate(rate);
                            req.setThirdCommission(shop
                                    .getThirdCommissions().get(index));
                            bizManager.updateShopSetting(
                                    req, ExtraCommisionRateActivity.this);

                        }
                    },
                    new View.OnClickListener() {

                        @Override
                        public final void onClick(View v) {
                            // Cancel only closes the dialog. The rate field keeps its value, but
                            // nothing is sent.
                            removeDialog(1002);

                        }
                    }, getString(R.string.setting_commisionrate_tip_extral_setting));

        default:
            return super.onCreateDialog(id, args);
        }

    }

    /**
     * Refreshes the locked or unlocked state each time the screen comes back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        onPostStart();
    }

}
