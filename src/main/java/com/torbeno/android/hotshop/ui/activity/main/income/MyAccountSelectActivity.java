/*
 * Lets the user choose whether income goes to a bank account (type 1) or an Alipay account (type
 * 2), shown as two rows with check icons. onPreCreate loads the cached income record, loadData
 * marks the current type and wires the rows, and a tap calls switchAccountType. If the chosen
 * account already exists, the new type is sent to the server; on success the record is updated and
 * the screen finishes with RESULT_OK. Otherwise the matching setup screen opens, and its result
 * comes back through onActivityResult, which retries the switch.
 */
package com.torbeno.android.hotshop.ui.activity.main.income;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.domain.income.SetAccountTypeReq;
import com.torbeno.android.hotshop.domain.income.SetAccountTypeResp;
import com.torbeno.android.hotshop.domain.vo.IncomeMainVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.util.CommonUtils;

import org.apache.http.Header;

/**
 * 账号管理
 * <p/>
 */
public class MyAccountSelectActivity extends BaseActivity {

    private RelativeLayout bankLayout, alipayLayout;

    private TextView alipayText, bankText;

    private ImageView bankIcon, alipayIcon;

    /**
     * Set only after the server confirms a switch, then copied into incomeMain.
     */
    int pendingType;

    /**
     * Read from UserDataManager in onPreCreate. When it is null, no switch request is sent and the
     * setup screen opens instead.
     */
    IncomeMainVO incomeMain;

    private void switchAccountType(int type) {
        // && binds tighter than ||, so the condition reads: bank chosen and a bank exists, or
        // Alipay chosen and an Alipay account exists. For example, type 2 with no Alipay account
        // takes the else branch.
        if (type == 1 && (incomeMain != null && incomeMain.getMineBank() != null) || (type == 2
                && incomeMain != null && incomeMain.getMineAlipay() != null)) {
            SetAccountTypeReq req = new SetAccountTypeReq();
            req.setType(type);
            // Without a request manager or network connection, no request is sent and no message
            // is shown.
            if (requestManager == null) {
                return;
            }
            if (!networkConnected) {
                return;
            }
            showDialog(1001);
            requestManager.send(req, new AustriaAsynchResponseHandler(requestManager) {
                @Override
                public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    super.onSuccess(statusCode, headers, bytes);
                    removeDialog(1001);
                    if (bytes == null || bytes.length <= 0) {
                        CommonUtils.showShortToast(MyAccountSelectActivity.this,
                                getString(R.string.common_failure));
                        return;
                    }
                    String result = new String(bytes);
                    SetAccountTypeResp resp = responseParser.parse(result, SetAccountTypeResp.class);
                    // Success requires a parsed response whose data is Boolean true; false or
                    // missing data counts as failure.
                    if (resp != null && resp.getData() != null && resp.getData()) {
                        pendingType = type;
                        // Stores the confirmed type on incomeMain before returning RESULT_OK to
                        // the caller.
                        incomeMain.setType(pendingType);
                        CommonUtils.showToastRes(MyAccountSelectActivity.this, R.string.common_success);
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        CommonUtils.showShortToast(MyAccountSelectActivity.this,
                                getString(R.string.common_failure));
                    }
                }

                @Override
                public final void onFailure(int statusCode, Header[] headers, byte[] bytes,
                                            Throwable throwable) {
                    super.onFailure(statusCode, headers, bytes, throwable);
                    removeDialog(1001);
                    CommonUtils.showShortToast(MyAccountSelectActivity.this, getString(R.string.common_failure));
                }
            });
        } else {
            // No account of the chosen type exists yet, so the setup screen for that type opens
            // instead.
            if (type == 1) {
                ActivityNavigator.startMyBankInfo(this, true);
            }
            if (type == 2) {
                ActivityNavigator.startMyAlipayInfo(this, 1);
            }
        }
    }

    @Override
    protected final void initViews() {
        showBackButton();
        setTitleResource(true, R.string.myincome_account_select_title);
        showLeftNav(R.drawable.ic_bar_income);
    }

    @Override
    protected final void bindListeners() {
        setContentView(R.layout.activity_myincome_account_select);
    }

    @Override
    protected final void loadData() {
        //账号
        bankLayout = (RelativeLayout) findViewById(R.id.bank_rl);
        alipayLayout = (RelativeLayout) findViewById(R.id.alipay_rl);

        alipayText = (TextView) findViewById(R.id.alipay_tv);
        bankText = (TextView) findViewById(R.id.bank_tv);

        bankIcon = (ImageView) findViewById(R.id.bank_iv);
        if ( incomeMain != null && incomeMain.getType() == 1 ) {
            bankIcon.setVisibility(View.VISIBLE);
        }
        alipayIcon = (ImageView) findViewById(R.id.alipay_iv);
        if ( incomeMain != null && incomeMain.getType() == 2 ) {
            alipayIcon.setVisibility(View.VISIBLE);
        }
        // loadData calls onViewsReady itself so the row click listeners are attached once the rows
        // have been found.
        onViewsReady();
    }

    @Override
    protected final void onPreCreate() {
        super.onPreCreate();
        incomeMain = UserDataManager.getInstance(this).getIncomeMain();
    }

    @Override
    protected final void onViewsReady() {
        // Both rows send taps to this activity's onClick below, which calls super first.
        bankLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ( resultCode == Activity.RESULT_OK ) {
            // Request code 1 maps to Alipay and 2 to bank. Any other code leaves type 0, which
            // matches no branch in switchAccountType, so nothing happens.
            int type = 0;
            if ( requestCode == 1 ) {
                type = 2;
            }
            if ( requestCode == 2 ) {
                type = 1;
            }
            switchAccountType(type);
        } else {
            // A cancelled or failed setup screen closes this screen as well.
            finish();
        }
    }

    @Override public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bank_rl:
                // The check icons change immediately, before switchAccountType knows whether the
                // switch succeeds.
                bankIcon.setVisibility(View.VISIBLE);
                alipayIcon.setVisibility(View.GONE);
                switchAccountType(1);
                break;
            case R.id.alipay_rl:
                alipayIcon.setVisibility(View.VISIBLE);
                bankIcon.setVisibility(View.GONE);
                switchAccountType(2);
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle arguments) {
        switch (id) {
            case 1001:
                // Loading dialog shown while the switch request runs.
                return new LoadingDialog(this, getString(R.string.common_dialog_loading));
            default:
                return super.onCreateDialog(id, arguments);
        }
    }
}
