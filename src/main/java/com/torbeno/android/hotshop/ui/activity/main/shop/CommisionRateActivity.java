/*
 * Lets a shop owner set the shop's commission rate and see its third-party commission entries. On
 * load, it fills the rate field from the stored shop as a whole percentage and switches the toggle
 * on. The toggle's checked-change listener keeps freeAreaChecked and the rate section's visibility
 * in step. Each resume rebuilds one row per third-party commission after the first three children
 * of page_content, each labelled enabled or disabled by audit status. Clicking a row opens either
 * an agreement screen or the partner's rate screen. Saving checks that the typed rate is from 1 to
 * 50 and returns it to the caller as the "commisionrate" extra.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.domain.vo.ShopVO.ThirdCommission;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Refreshable;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商铺佣金比例维护页
 */
public class CommisionRateActivity extends BaseActivity {

    protected final String className = getClass().getSimpleName();

    /**
     * Assigned in loadData; the save listener reads it, and finish and the row clicks pass it to
     * hideSoftInput.
     */
    EditText chargeInput;

    private ToggleButton freeAreaToggle;

    /**
     * Mirrors the toggle: when true, save requires a rate and validates it; when false, save
     * returns 0.
     */
    boolean freeAreaChecked = true;
    /**
     * Holds each row's enable/disable label in the same order as the shop's third-party commission
     * list, so index i in both refers to the same partner.
     */
    private List<TextView> switcherViews;
    private LinearLayout pageContent;

    /**
     * 隐藏或者显示设置佣金显示栏目
     * @param visible true: visible; false: invisible
     */
    void setCommisionRateVisible(boolean visible) {
        // INVISIBLE rather than GONE, so the hidden section still takes up its space and the
        // layout below does not shift.
        if (visible) {
            ((LinearLayout) findViewById(R.id.set_commisionrate_ll)).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) findViewById(R.id.set_commisionrate_ll)).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected final void initViews() {
        setTitleText(getString(R.string.setting_commisionrate));
        showBackButton();
        showLeftNav(R.drawable.ic_bar_setting);
        // Tapping the left nav closes the screen without setting a result.
        setLeftNavListener(new CloseScreenListener(this));

        setRightNavIcon(true, R.string.common_ok);
        // Tapping the right nav confirm runs the validated save that returns the rate to the
        // caller.
        setRightNavListener(new SaveCommissionRateListener(this));
    }

    @Override
    protected final void bindListeners() {
        // The content view is set here, so the view lookups in loadData and onPostStart need this
        // to have run first.
        setContentView(R.layout.activity_commisionrate_setting);
    }

    @Override
    protected final void loadData() {

        freeAreaToggle = (ToggleButton) findViewById(R.id.selector_commisionrate_free_area);
        chargeInput = (EditText) findViewById(R.id.commisionrate_charge);
        pageContent = (LinearLayout) findViewById(R.id.page_content);

        UserDataManager dataManager = UserDataManager.getInstance(this);
        ShopVO shop = dataManager.getShop();

        if (shop != null && shop.getCommisionRate() != 0) {
            // Turns the stored fraction into a whole percentage: 0.125 * 10000 = 1250, which
            // rounds to 1250, and integer division by 100 gives 12, so "12" is shown and any
            // fractional percentage is dropped. A stored rate of exactly 0 leaves the field empty.
            chargeInput.setText(String.valueOf((int) (Math.round(shop.getCommisionRate() * 10000d) / 100)));//，百分比
            // Puts the cursor after the prefilled digits.
            chargeInput.setSelection(chargeInput.getText().toString().length());
        }

        // The toggle always starts on, whatever rate is stored, so the rate section starts
        // visible.
        freeAreaToggle.setChecked(true);
        freeAreaChecked = true;
        setCommisionRateVisible(freeAreaChecked);
    }

    @Override
    public void finish() {
        // Hides the keyboard on every path that closes the screen, including save, the left nav
        // and onActivityResult.
        CommonUtils.hideSoftInput(CommisionRateActivity.this, chargeInput);
        super.finish();
    }

    @Override
    protected final void onViewsReady() {
        freeAreaToggle.setOnClickListener(new FreeAreaToggleClickListener(this));

        freeAreaToggle.setOnCheckedChangeListener(new FreeAreaCheckedChangeListener(this));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the rows on every resume, so they reflect shop data that changed on a partner
        // screen.
        onPostStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked: any RESULT_OK, such as from the agreement screen
        // started with code 1, also closes this screen with "enabledanbao" set to true.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("enabledanbao", true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Adds one entry per third-party commission and shows whether it is enabled.
     */
    @Override
    protected final void onPostStart() {

        UserDataManager dataManager = UserDataManager.getInstance(this);
        ShopVO shop = dataManager.getShop();

        boolean isExtralAdded = false;

        // The tag is set to true only after rows have been added, marking that any children after
        // the third are generated rows.
        if (pageContent.getTag() != null) {

            isExtralAdded = (Boolean) pageContent.getTag();
        }

        // Removes the earlier generated rows and keeps the three static children, so repeated
        // resumes don't stack duplicates. For example, a count of 5 calls removeViews(3, 2).
        if (isExtralAdded && pageContent.getChildCount() > 3) {

            pageContent.removeViews(3, pageContent.getChildCount() - 3);
        }

        if (shop != null && shop.getThirdCommissions() != null && shop.getThirdCommissions().size() > 0) {

            switcherViews = new ArrayList<TextView>(shop.getThirdCommissions().size());

            for (int i = 0; i < shop.getThirdCommissions().size(); i++) {

                LayoutInflater extralItemLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent, so its layout params are set explicitly below.
                View extralItemLayout = extralItemLayoutInflater.inflate(R.layout.layout_commisionrate_setting_extral_item, null);

                // The height of 96 and the vertical margins of 40 are raw pixel values, not scaled
                // by screen density.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 96);
                lp.setMargins(0, 40, 0, 40);

                extralItemLayout.setLayoutParams(lp);

                RelativeLayout extralItemInputLayout = (RelativeLayout) extralItemLayout.findViewById(R.id.layout_commission_exteral);
                TextView extralItemTitle = (TextView) extralItemLayout.findViewById(R.id.tv_commission_exteral_title);
                TextView extralItemSwitcher = (TextView) extralItemLayout.findViewById(R.id.tv_commission_exteral_switcher);
                // The label starts as enabled; the loop below sets its final text.
                switcherViews.add(i, extralItemSwitcher);

                extralItemTitle.setText(getString(R.string.setting_commisionrate_extral_item_title,
                    ((ShopVO.ThirdCommission) shop.getThirdCommissions().get(i)).getThirdPartner()));

                switcherViews.get(i).setText(getString(R.string.common_enable));

                // The listener captures this shop object and index, so a click reads the list as
                // it was when this row was built.
                extralItemInputLayout.setOnClickListener(new PartnerCommissionClickListener(this, shop, i));

                pageContent.addView(extralItemLayout);
            }

            pageContent.setTag(true);
        }

        if (shop != null && shop.getThirdCommissions() != null && shop.getThirdCommissions().size() > 0) {

            for (int j = 0; j < shop.getThirdCommissions().size(); j++) {

                // "UNAUDIT" and "DENY" show as disabled; every other status shows as enabled.
                if (((ShopVO.ThirdCommission) shop.getThirdCommissions().get(j)).getAuditSts().equals("UNAUDIT")
                    || ((ShopVO.ThirdCommission) shop.getThirdCommissions().get(j)).getAuditSts().equals("DENY")) {

                    switcherViews.get(j).setText(getString(R.string.common_disable));
                } else {

                    switcherViews.get(j).setText(getString(R.string.common_enable));
                }
            }
        }
    }

    static final class FreeAreaToggleClickListener implements View.OnClickListener {

    	final CommisionRateActivity activity;

    	FreeAreaToggleClickListener(CommisionRateActivity paramCommisionRateActivity) {
    		activity = paramCommisionRateActivity;
    	}

    	@Override
    	public final void onClick(View paramView) {
    		// Intentionally does nothing; the toggle state is handled by the checked-change listener
    	}
    }

    static final class FreeAreaCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    	final CommisionRateActivity activity;

    	FreeAreaCheckedChangeListener(CommisionRateActivity paramCommisionRateActivity) {
    		activity = paramCommisionRateActivity;
    	}

    	@Override
    	public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean isSelected) {
    		// Any change to the toggle's checked state updates the flag and the rate section's
    		// visibility together.
    		if (isSelected) {

    			activity.freeAreaChecked = true;
    		} else {

    			activity.freeAreaChecked = false;
    		}
    		activity.setCommisionRateVisible(activity.freeAreaChecked);
    	}
    }

    static final class CloseScreenListener implements Refreshable {

    	final CommisionRateActivity activity;

    	CloseScreenListener(CommisionRateActivity paramCommisionRateActivity) {
    		activity = paramCommisionRateActivity;
    	}

    	@Override
    	public final void refresh() {
    		activity.finish();
    	}
    }

    static final class SaveCommissionRateListener implements Saveable {

    	final CommisionRateActivity activity;

    	SaveCommissionRateListener(CommisionRateActivity paramCommisionRateActivity) {
    		activity = paramCommisionRateActivity;
    	}

    	@Override
    	public final void save() {
    		// Stays 0 when the toggle is off, so the caller gets 0 without any input being
    		// checked.
    		double commisionRate = 0;

    		if (activity.freeAreaChecked) {
    			// Trimmed, so input made only of spaces counts as empty.
    			String commisionRateStr = activity.chargeInput.getText().toString().trim();

    			if (StringUtils.isEmpty(commisionRateStr)) {
    				CommonUtils.showToastRes(activity, R.string.setting_commisionrate_tip);
    				return;
    			}

    			// The value is the percentage as typed, so "12" becomes 12.0. Only 1 to 50
    			// inclusive is accepted; "0.5" or "51" shows the tip and keeps the screen open.
    			commisionRate = Double.valueOf(commisionRateStr);
    			if (commisionRate < 1 || commisionRate > 50) {
    				CommonUtils.showToastRes(activity, R.string.setting_commisionrate_tip);
    				return;
    			}
    		}

    		CommonUtils.hideSoftInput(activity, activity.chargeInput);

    		Intent intent = new Intent();
    		// Returned as a double under "commisionrate" with RESULT_OK.
    		intent.putExtra("commisionrate", commisionRate);
    		activity.setResult(Activity.RESULT_OK, intent);
    		activity.finish();
    	}
    }

    static final class PartnerCommissionClickListener implements View.OnClickListener {

    	final CommisionRateActivity activity;
    	final ShopVO vo;
    	final int index;

    	PartnerCommissionClickListener(CommisionRateActivity paramCommisionRateActivity, ShopVO paramShopVO, int paramInt1) {
    		activity = paramCommisionRateActivity;
    		vo = paramShopVO;
    		index = paramInt1;
    	}

    	@Override
    	public final void onClick(View paramView) {
    		CommonUtils.hideSoftInput(activity, activity.chargeInput);

    		// An unaudited partner first goes to the agreement screen for a result, with its index
    		// under "INDEX"; any other status opens the partner's rate screen directly.
    		if (((ShopVO.ThirdCommission) vo.getThirdCommissions().get(index)).getAuditSts().equals("UNAUDIT")) {

    			Activity host = activity;
    			if (host != null) {
    				Intent intent = new Intent(host, ExtraCommisionAgreementActivity.class);
    				intent.putExtra("INDEX", index);
    				host.startActivityForResult(intent, 1);
    			}
    		} else {

    			ActivityNavigator.startExtraCommisionRate((Context) activity, index);
    		}
    	}
    }

}
