/*
 * Lets a logged-in user edit the bank card their income is withdrawn to, and requires an SMS code
 * to do so. onPreCreate reads the cached user and income data, and loadData finds the views and
 * prefills them. Once setup completes, a code request is sent automatically; its success starts a
 * 60-second countdown on the resend button, while any failure or non-200 reply closes the screen.
 * save() validates the form one field at a time and posts it. On success it writes the returned
 * account back into the UserDataManager caches before returning RESULT_OK, and dialog ids 1001,
 * 1002 and 1003 tie the request paths to onCreateDialog.
 */
package com.torbeno.android.hotshop.ui.activity.main.income;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.domain.income.SaveBankcardReq;
import com.torbeno.android.hotshop.domain.income.SaveBankcardResp;
import com.torbeno.android.hotshop.domain.usr.SendFindPwdSmsResp;
import com.torbeno.android.hotshop.domain.vo.IncomeMainVO;
import com.torbeno.android.hotshop.domain.vo.UserBankVO;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Refreshable;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;
import com.torbeno.android.hotshop.util.Validators;

import org.apache.http.Header;

/**
 * 我的提现账号-银行卡-修改
 */
public class MyCardModifyActivity extends BaseActivity implements Refreshable, Saveable {

    /**
     * Cached profile from UserDataManager; it stays null when none is cached, which skips both the
     * prefill in loadData and the automatic code request.
     */
    private UserInfoVO userInfo;
    /**
     * Cached income summary; a successful save replaces its bank entry, so other screens reading
     * the cache see the new account.
     */
    IncomeMainVO incomeInfo;
    /**
     * Bank account already on file, if any; its non-empty id is added to the save request.
     */
    private UserBankVO mineBank;

    /**
     * Shows the phone number from the cached profile.
     */
    private TextView sendPhoneText;

    private EditText accountNameEdit;
    private EditText idCardEdit;
    private TextView bankNameText;
    private EditText cardNoEdit;

    private EditText smsCodeEdit;
    Button sendSmsButton;

    /**
     * Seconds left before the send button is enabled again. It is static, so it is shared by every
     * instance of this activity; the runnable and onDestroy both set it back to 60.
     */
    static int smsCountdown = 60;
    /**
     * Ticks once a second. Starting from 60, the button shows 60, 59, … 1; on the tick after the
     * count reaches 0 it restores the label, re-enables the button, turns its text white, resets
     * the count and stops rescheduling, about 60 seconds after it started.
     */
    final Runnable countdownRunnable = new Runnable() {
        @Override
        public final void run() {
            if (smsCountdown > 0) {
                sendSmsButton.setText(String.valueOf(smsCountdown));
                --smsCountdown;
                postTaskDelayed(this, 1000L);
            } else {
                sendSmsButton.setText(getString(R.string.myincome_modify_bank_send));
                sendSmsButton.setEnabled(true);
                sendSmsButton.setTextColor(Color.WHITE);
                smsCountdown = 60;
                removeTask(this);
            }
        }
    };
    
    /**
     * Requests an SMS code through getIncomeDetail and parses the reply as SendFindPwdSmsResp,
     * behind loading dialog 1001; it does nothing when offline or without a request manager.
     */
    final void sendSmsCode() {
        if (requestManager == null || !networkConnected) {
            return;
        }
        showDialog(1001);
        requestManager.getIncomeDetail(new AustriaAsynchResponseHandler(requestManager) {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
                // A transport failure dismisses the loading dialog and then closes the screen.
                super.onFailure(statusCode, headers, data, error);
                removeDialog(1001);
                finish();
            }
            
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                super.onSuccess(statusCode, headers, data);
                removeDialog(1001);
                // An empty body, an unparsable body or any errorCode other than 200 all finish the
                // activity.
                if (data != null && data.length > 0) {
                    String result = new String(data);
                    SendFindPwdSmsResp resp = (SendFindPwdSmsResp) responseParser.fromJson(result, SendFindPwdSmsResp.class);
                    if (resp != null) {
                        switch (resp.getErrorCode()) {
                            case 200:
                                if (sendSmsButton.getVisibility() != View.VISIBLE) {
                                    sendSmsButton.setVisibility(View.VISIBLE);
                                }
                                // Keeps the button disabled with black text until
                                // countdownRunnable reaches zero, so a new code cannot be
                                // requested during the countdown.
                                sendSmsButton.setEnabled(false);
                                sendSmsButton.setTextColor(Color.BLACK);
                                CommonUtils.showToast(MyCardModifyActivity.this, "短信发送请求已发送，请等待接受短信", Toast.LENGTH_LONG);
                                // Starts the countdown; onDestroy removes this runnable so it
                                // stops touching the button once the activity is gone.
                                postTask(countdownRunnable);
                                break;
                            default:
                                finish();
                                break;
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
        
    }

    @Override
    protected void onSetupComplete() {
        // The code is requested automatically only when a cached profile exists.
        if (userInfo != null) {
            sendSmsCode();
        }
    }

    @Override
    protected void initViews() {
        setTopBarVisible(true);
        showBackButton();
        setTitleResource(true, R.string.income_bankcard_edit_title_tip);
        showLeftNav(R.drawable.ic_bar_bankcard);
        setRightNavIcon(true, R.string.common_ok);
        setRightNavListener(this);
        setLeftNavListener(this);
    }

    @Override
    public void save() {
        // Despite its name, this is true only when the device is online and the user is logged in.
        boolean isNetworkAvaiable = false;
        if (!networkConnected) {
            CommonUtils.showToastRes(this, R.string.common_network_unavaiable);
            isNetworkAvaiable = false;
        } else if (getAppApplication() != null && getAppApplication().isLoggedIn()) {
            isNetworkAvaiable = true;
        } else {
            ActivityNavigator.startLogin(this, null, null);
            isNetworkAvaiable = false;
        }

        if (isNetworkAvaiable) {
            // Fields are checked in order: SMS code, account name, ID card, bank, card number. The
            // first failure focuses that field and shows a toast, and isLegal=false skips every
            // later check, so only one error shows per tap.
            boolean isLegal = true;

            String smsCode = smsCodeEdit.getText().toString();
            if (StringUtils.isEmpty(smsCode)) {
                isLegal = false;
                smsCodeEdit.requestFocus();
                CommonUtils.showShortToast(this, getString(R.string.income_bankcard_validno_null_tip));
            } else if (smsCode.length() != 6) {
                isLegal = false;
                smsCodeEdit.requestFocus();
                CommonUtils.showShortToast(this, getString(R.string.income_bankcard_validno_not_pass));
            }

            if (isLegal) {
                String accountName = accountNameEdit.getText().toString();
                if (StringUtils.isEmpty(accountName)) {
                    isLegal = false;
                    accountNameEdit.requestFocus();
                    CommonUtils.showShortToast(this, getString(R.string.income_bankcard_account_null_tip));
                } else if (accountName.length() > 64 || accountName.length() < 2) {
                    isLegal = false;
                    accountNameEdit.requestFocus();
                    CommonUtils.showShortToast(this, getString(R.string.income_bankcard_account_not_pass));
                }
            }

            if (isLegal) {
                String idCard = idCardEdit.getText().toString();
                if (StringUtils.isEmpty(idCard)) {
                    isLegal = false;
                    idCardEdit.requestFocus();
                    CommonUtils.showShortToast(this, getString(R.string.income_bankcard_idcard_null_tip));
                } else if (!Validators.isIdCardNumber(idCard)) {
                    isLegal = false;
                    idCardEdit.requestFocus();
                    CommonUtils.showShortToast(this, getString(R.string.income_bankcard_idcard_not_pass));
                }
            }

            if (isLegal) {
                String openingBank = bankNameText.getText().toString();
                if (StringUtils.isEmpty(openingBank)) {
                    isLegal = false;
                    bankNameText.requestFocus();
                    CommonUtils.showShortToast(this, getString(R.string.income_bankcard_bank_null_tip));
                } else if (openingBank.length() > 64 || openingBank.length() < 2) {
                    isLegal = false;
                    bankNameText.requestFocus();
                    CommonUtils.showShortToast(this, getString(R.string.income_bankcard_bank_not_pass));
                }
            }
            
            if (isLegal) {
                String bankcardNo = cardNoEdit.getText().toString();
                if (StringUtils.isEmpty(bankcardNo)) {
                    isLegal = false;
                    cardNoEdit.requestFocus();
                    CommonUtils.showShortToast(this, getString(R.string.income_bankcard_cardno_null_tip));
                } else if (!Validators.isDigitsOnly(bankcardNo)) {
                    isLegal = false;
                    cardNoEdit.requestFocus();
                    CommonUtils.showShortToast(this, getString(R.string.income_bankcard_cardno_not_pass));
                }
            }
            
            if (isLegal) {
                // The fields are read again from the views instead of reusing the values checked
                // above.
                SaveBankcardReq req = new SaveBankcardReq();
                req.setAccountName(accountNameEdit.getText().toString());
                req.setAccountNumber(cardNoEdit.getText().toString());
                req.setOpeningBank(bankNameText.getText().toString());
                req.setIdCard(idCardEdit.getText().toString());
                
                // The existing account's id is included only when one is cached with a non-empty
                // id.
                if (mineBank != null && !StringUtils.isEmpty(mineBank.getId())) {
                    req.setId(mineBank.getId());
                }
                
                req.setSmsCode(smsCodeEdit.getText().toString());
                req.prepare();

                // Returns silently here, unlike the first network check, which shows a toast.
                if (requestManager == null || !networkConnected) {
                    return;
                }

                showDialog(1002);
                requestManager.saveBankcard(req, new AustriaAsynchResponseHandler(requestManager) {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
                        super.onFailure(statusCode, headers, data, error);
                        removeDialog(1002);
                        // A transport failure keeps the screen open and reports the HTTP status
                        // code in the toast.
                        CommonUtils.showShortToast(MyCardModifyActivity.this, getString(R.string.income_bankcard_save_failure_tip, getString(R.string.common_error_code_tip, statusCode)));
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                        super.onSuccess(statusCode, headers, data);
                        removeDialog(1002);
                        if (data != null && data.length > 0) {
                            String result = new String(data);
                            SaveBankcardResp resp = (SaveBankcardResp) responseParser.fromJson(result, SaveBankcardResp.class);
                            if (resp != null) {
                                switch (resp.getErrorCode()) {
                                    case 200:
                                        // A 200 reply without data is treated as a failure and
                                        // shows moreInfo.
                                        if (resp.getData() != null) {
                                            UserBankVO idData = resp.getData();
                                            // Replaces the account number with its display form
                                            // before caching, so cached copies hold that form
                                            // rather than the raw number.
                                            idData.setAccountNumber(idData.getAccountNumberForShow());
                                            if (incomeInfo != null) {
                                                incomeInfo.setMineBank(idData);
                                            }
                                            // Saving also updates the cached profile's name and ID
                                            // card number, which loadData later uses to prefill
                                            // and lock those fields.
                                            UserDataManager.getInstance(MyCardModifyActivity.this).getUserInfo().setName(idData.getAccountName());
                                            UserDataManager.getInstance(MyCardModifyActivity.this).getUserInfo().setIdCardNum(idData.getIdCardNum());
                                            CommonUtils.showShortToast(MyCardModifyActivity.this, getString(R.string.income_bankcard_save_success_tip));
                                            // RESULT_OK tells the caller that the caches now hold
                                            // the new account.
                                            setResult(RESULT_OK);
                                            finish();
                                        } else {
                                            CommonUtils.showShortToast(MyCardModifyActivity.this, getString(R.string.income_bankcard_save_failure_tip, getString(R.string.common_error_info_tip, resp.getMoreInfo())));
                                        }
                                        break;
                                    default:
                                        CommonUtils.showShortToast(MyCardModifyActivity.this, getString(R.string.income_bankcard_save_failure_tip, getString(R.string.common_error_info_tip, resp.getMoreInfo())));
                                        break;
                                }
                            } else {
                                // Unparsable bodies and empty bodies both report the
                                // server-no-response message.
                                CommonUtils.showShortToast(MyCardModifyActivity.this, getString(R.string.income_bankcard_save_failure_tip, getString(R.string.common_error_info_tip, getString(R.string.server_no_response))));
                            }
                        } else {
                            CommonUtils.showShortToast(MyCardModifyActivity.this, getString(R.string.income_bankcard_save_failure_tip, getString(R.string.common_error_info_tip, getString(R.string.server_no_response))));
                        }
                    }
                });
            }
        }

    }

    @Override
    public void refresh() {
        showDialog(1003);
    }

    @Override
    protected void bindListeners() {
        setContentView(R.layout.activity_myincome_bank_modify);
    }

    @Override
    protected void loadData() {
        sendPhoneText = (TextView) findViewById(R.id.mycard_modify_sms_send_phone);
        accountNameEdit = (EditText) findViewById(R.id.mycard_modify_bankcard_accountname);
        idCardEdit = (EditText) findViewById(R.id.mycard_modify_bankcard_idcard);
        bankNameText = (TextView) findViewById(R.id.mycard_modify_bankcard_bankname);
        cardNoEdit = (EditText) findViewById(R.id.mycard_modify_bankcard_cardno);
        smsCodeEdit = (EditText) findViewById(R.id.mycard_modify_sms_send_code_et);
        sendSmsButton = (Button) findViewById(R.id.mycard_modify_sms_send_btn);
        sendSmsButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Disables the tapped button before the request so repeated taps cannot send
                // several requests; only the end of the countdown enables it again.
                v.setEnabled(false);
                sendSmsButton.setTextColor(Color.WHITE);
                sendSmsCode();
            }
        });
        
        // Name and ID card stay editable only while the profile lacks them; once they are set, for
        // example by an earlier save, they are shown locked.
        if (userInfo != null) {
            accountNameEdit.setText(userInfo.getName());
            idCardEdit.setText(userInfo.getIdCardNum());
            
            if (StringUtils.isEmpty(userInfo.getName())) {
                accountNameEdit.setEnabled(true);
            } else {
                accountNameEdit.setEnabled(false);
            }
            if (StringUtils.isEmpty(userInfo.getIdCardNum())) {
                idCardEdit.setEnabled(true);
            } else {
                idCardEdit.setEnabled(false);
            }
            
            sendPhoneText.setText(userInfo.getPhone());
        }
    }

    @Override
    protected void onPreCreate() {
        if (UserDataManager.getInstance(this).getUserInfo() != null) {
            userInfo = UserDataManager.getInstance(this).getUserInfo();
        }

        incomeInfo = UserDataManager.getInstance(this).getIncomeMain();
        if (incomeInfo != null) {
            mineBank = incomeInfo.getMineBank();
        }
    }

    @Override
    protected void onViewsReady() {
        bankNameText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityNavigator.startBankList(MyCardModifyActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 with RESULT_OK carries the chosen bank's name in the "bank" extra; data
        // is read without a null check, so such a result must include an Intent.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            String bankName = data.getStringExtra("bank");
            bankNameText.setText(bankName);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
            case 1003: {
                dialog = new ConfirmDialog(this, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        removeDialog(1003);
                        finish();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        removeDialog(1003);
                    }
                }, getString(R.string.myincome_exit_modify_bankcard));
            }
                break;
            case 1001: {
                dialog = new LoadingDialog(this, getString(R.string.myincome_modify_bank_sending_smscode));
            }
                break;
            case 1002: {
                dialog = new LoadingDialog(this, getString(R.string.common_dialog_saveing));
            }
                break;
            default: {
                dialog = super.onCreateDialog(id, args);
            }
                break;
        }

        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        smsCountdown = 60;
        removeTask(countdownRunnable);
    }

}
