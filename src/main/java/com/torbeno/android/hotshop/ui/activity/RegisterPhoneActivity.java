/*
 * First registration step: the user enters a mobile number, which is checked against a fixed
 * pattern and then sent to the server to ask whether it is already registered. The next-step
 * button and the Enter key on the phone field run identical code, and both show loading dialog
 * 1001 while checkRegisterMobile runs. The dialog is removed in each callback. A body code of 200
 * clears the lock held for that number. An unregistered number then moves on to
 * RegisterAuthCodeActivity with the number in the "phone" extra. A registered number, or any
 * failed check, shows a toast and stays on this screen.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.usr.RegisterCheckResp;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import org.apache.http.Header;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册第一步，输入手机号
 * 
 */
public class RegisterPhoneActivity extends BaseActivity {
    /**
     * Bound in loadData and read by both submit paths.
     */
    EditText phoneEdit;
      
    @Override
    protected final void initViews() {
    	showBackButton();
        setTitleResource(true, R.string.login_free_register);
        
        showLeftNav(R.drawable.ic_bar_user);
    	// The left nav opens a fresh login/register chooser and closes this step.
    	setLeftNavListener(new Refreshable() {
            @Override
            public final void refresh() {
                ActivityNavigator.startRegisterOrLogin(RegisterPhoneActivity.this);
                finish();
            }
    	});
    	
        setRightNavIcon(true, R.string.common_nextstep);
        
        
        setRightNavListener(new Saveable() {
            @Override
            public final void save() {
                // Stays false unless the number is non-empty and matches the pattern. An empty
                // field and a malformed number each get their own toast.
                boolean validPhone = false;
                
                // The trimmed text is what gets validated, sent and passed on.
                String phone = phoneEdit.getText().toString().trim();
                String phoneTrim = phoneEdit.getText().toString().trim();
                if (StringUtils.isNotEmpty(phoneTrim)) {
                    // 校验手机号格式
                    Pattern phonePattern = Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9])|(17[07]))\\d{8}$");
                    Matcher mPhone = phonePattern.matcher(phoneTrim);

                    if (!mPhone.find()) {
                        // Focus returns to the field so the user can correct the number right
                        // away.
                        phoneEdit.requestFocus();
                        CommonUtils.showToastRes(RegisterPhoneActivity.this, R.string.login_phone_error);
                    } else {
                        validPhone = true;
                    }
                } else {
                    CommonUtils.showToastRes(RegisterPhoneActivity.this, R.string.login_phone_empty);
                }

                if (validPhone) {
                    // When no network is connected, only a toast is shown: no dialog appears and
                    // no request is sent.
                    if (!CommonUtils.isAnyNetworkConnected(RegisterPhoneActivity.this)) {
                        CommonUtils.showToastRes(RegisterPhoneActivity.this, R.string.common_network_unavaiable);
                    } else {
                        showDialog(1001);
                        // The server reports whether the number is already taken, and both
                        // callbacks remove dialog 1001.
                        requestManager.checkRegisterMobile(phone, new AustriaAsynchResponseHandler(requestManager) {

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] response,
                                    Throwable error) {
                                super.onFailure(statusCode, headers, response, error);
                                removeDialog(1001);
                                
                                // A transport failure gets the generic check-failure toast, with
                                // no status code shown.
                                CommonUtils.showToastRes(getBaseContext(), R.string.register_check_failure);
                            }
                            
                            @Override
                            public void onSuccess(int statuCode, Header[] headers, byte[] response) {
                                super.onSuccess(statuCode, headers, response);
                                removeDialog(1001);
                                
                                if (null != response && response.length > 0) {
                                    String result = new String(response);
                                    RegisterCheckResp checkResp = responseParser.parse(result, RegisterCheckResp.class);
                                    if (checkResp != null) {
                                        // The switch reads the error code in the parsed body, and
                                        // only 200 is handled. Every other code falls through to
                                        // the generic failure toast after the switch.
                                        switch (checkResp.getErrorCode()) {
                                            case 200:
                                                // The lock for this number is cleared on any 200
                                                // answer, before the code looks at whether the
                                                // number is registered.
                                                lockManager.clearLock(phone);
                                                // getData false means the number is free: the
                                                // auth-code step opens with the number, and this
                                                // screen closes. True means the number is already
                                                // registered, and the message includes the number.
                                                if (!checkResp.getData()) {
                                                    Context context = RegisterPhoneActivity.this;
                                                    if (context != null) {
                                                        Intent intent = new Intent(context, RegisterAuthCodeActivity.class);
                                                        intent.putExtra("phone", phone);
                                                        context.startActivity(intent);
                                                    }
                                                    finish();
                                                } else{
                                                    CommonUtils.showShortToast(getBaseContext(),
                                                        getString(R.string.register_reregister_phone, phone));
                                                }
                                                // Returning here keeps the generic toast below for
                                                // the empty-body, null-parse and non-200 cases.
                                                return;
                                            
                                            default:
                                        }
                                    }
                                }

                                // Reached for a null or empty body, a null parse result, or any
                                // non-200 body code.
                                CommonUtils.showToastRes(getBaseContext(), R.string.register_check_failure);
                            }
                        });
                    }       
                }
            }
        });
    }

    @Override
    protected final void bindListeners() {
        setContentView(R.layout.activity_register_input_phone);
    }
    
    @Override
    protected final void loadData() {
        phoneEdit = (EditText)findViewById(R.id.register_id_phone);

        // Enter on the phone field runs a copy of the save() body above, so a change to either
        // copy has to be made in both.
        phoneEdit.setOnKeyListener(new View.OnKeyListener() {
            
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only Enter key-down is acted on. Key-up and all other keys return false, so
                // typing in the field works normally.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 模拟点击页面中下一步按钮事件
                    boolean validPhone = false;

                    String phone = phoneEdit.getText().toString().trim();
                    String phoneTrim = phoneEdit.getText().toString().trim();
                    if (StringUtils.isNotEmpty(phoneTrim)) {
                        // 校验手机号格式
                        Pattern phonePattern = Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9])|(17[07]))\\d{8}$");
                        Matcher mPhone = phonePattern.matcher(phoneTrim);

                        if (!mPhone.find()) {
                            phoneEdit.requestFocus();
                            CommonUtils.showToastRes(RegisterPhoneActivity.this, R.string.login_phone_error);
                        } else {
                            validPhone = true;
                        }
                    } else {
                        CommonUtils.showToastRes(RegisterPhoneActivity.this, R.string.login_phone_empty);
                    }

                    if (validPhone) {
                        if (!CommonUtils.isAnyNetworkConnected(RegisterPhoneActivity.this)) {
                            CommonUtils.showToastRes(RegisterPhoneActivity.this, R.string.common_network_unavaiable);
                        } else {
                            showDialog(1001);
                            // Same request and callbacks as the button path: dialog 1001 stays up
                            // until one of the callbacks removes it.
                            requestManager.checkRegisterMobile(phone, new AustriaAsynchResponseHandler(requestManager) {

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] response,
                                        Throwable error) {
                                    super.onFailure(statusCode, headers, response, error);
                                    removeDialog(1001);
                                    
                                    CommonUtils.showToastRes(getBaseContext(), R.string.register_check_failure);
                                }
                                
                                @Override
                                public void onSuccess(int statuCode, Header[] headers, byte[] response) {
                                    super.onSuccess(statuCode, headers, response);
                                    removeDialog(1001);
                                    
                                    if (null != response && response.length > 0) {
                                        String result = new String(response);
                                        RegisterCheckResp checkResp = responseParser.parse(result, RegisterCheckResp.class);
                                        if (checkResp != null) {
                                            switch (checkResp.getErrorCode()) {
                                                case 200:
                                                    // As in the button path, the lock is cleared on any
                                                    // body code of 200, whatever getData returns.
                                                    lockManager.clearLock(phone);
                                                    if (!checkResp.getData()) {
                                                        Context context = RegisterPhoneActivity.this;
                                                        if (context != null) {
                                                            Intent intent = new Intent(context, RegisterAuthCodeActivity.class);
                                                            intent.putExtra("phone", phone);
                                                            context.startActivity(intent);
                                                        }
                                                        finish();
                                                    } else{
                                                        CommonUtils.showShortToast(getBaseContext(),
                                                            getString(R.string.register_reregister_phone, phone));
                                                    }
                                                    return;
                                                
                                                default:
                                            }
                                        }
                                    }

                                    CommonUtils.showToastRes(getBaseContext(), R.string.register_check_failure);
                                }
                            });
                        }       
                    }
                    
                    // Enter key-down is consumed even when validation fails, so a rejected Enter
                    // stops here.
                    handled = true;
                }
                
                return handled;
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        switch (id) {
            // Dialog 1001 shows the register-check waiting text; other ids go to the superclass.
            case 1001: {
                return new LoadingDialog(this, getString(R.string.register_check_waiting));
            }
            
            default:
        }
        return super.onCreateDialog(id, args);
    }
}
