/*
 * Last registration step: the user types a password twice, and the account is registered with the
 * phone number and auth code carried in by the launching intent. The next-step button and the
 * Enter key on the confirm field run the same logic. First comes a length and match check on the
 * trimmed text, then a network check, then registerWithMobile with the encoded password while
 * loading dialog 1001 is shown. The response callbacks remove that dialog. They either sign the
 * user in and move on to RegisterSuccessActivity, or show a failure toast built from the server's
 * message or the HTTP status code.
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
import com.torbeno.android.hotshop.app.AppInfo;
import com.torbeno.android.hotshop.domain.usr.RegisterResp;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.PasswordEncoder;
import com.torbeno.android.hotshop.util.StringUtils;

import org.apache.http.Header;

/**
 * 注册第三步，输入密码
 * 
 */
public class RegisterPasswordActivity extends BaseActivity {
    /**
     * Both fields are bound in loadData, and the save and key handlers dereference them, so those
     * handlers depend on loadData having run first.
     */
    EditText passwordEdit;
    EditText confirmPasswordEdit;
      
    /**
     * Copied from the "phone" and "authcode" extras in onSetupComplete. Each stays null when there
     * is no intent or the extra is absent, and is sent to the server as is.
     */
    String phone;
    String authCode;
    
    @Override
    protected final void onSetupComplete() {
        Intent intent = getIntent();
        if (intent != null) {
        	phone = intent.getStringExtra("phone");
        	authCode = intent.getStringExtra("authcode");
        }
    }
    
    @Override
    protected final void initViews() {
    	showLeftNav(R.string.common_back);
        setTitleResource(true, R.string.login_free_register);
        showBackButton();
        
        showLeftNav(R.drawable.ic_bar_passwd);

    	// The left nav opens a fresh login/register chooser and closes this step, instead of only
    	// closing.
    	setLeftNavListener(new Refreshable() {
            @Override
            public final void refresh() {
            	ActivityNavigator.startRegisterOrLogin(RegisterPasswordActivity.this);
            	finish();
            }
    	});
    	
        setRightNavIcon(true, R.string.common_nextstep);
        
        
        setRightNavListener(new Saveable() {
            @Override
            public final void save() {
                // canLevel gates the request. Any failed rule below turns it off, and then only
                // the password-error toast is shown.
                boolean canLevel = true;
                
                String pw = passwordEdit.getText().toString().trim();
                String pw2 = confirmPasswordEdit.getText().toString().trim();
                
                // Rules on the trimmed text: both fields are filled, the first is 6 to 18
                // characters long inclusive, and the two are equal. For example, "abc12" (5 chars)
                // fails, and "abc123" in both passes. " abc123" against "abc123" also passes,
                // because trimming drops the leading space. pw2 has no separate length check,
                // since equality with pw already bounds it.
                if (StringUtils.isEmpty(pw) || StringUtils.isEmpty(pw2) || pw.length() < 6 || pw.length() > 18 || !pw.equals(pw2)) {
                	canLevel = false;
                }
                

                if (!canLevel) {
                    CommonUtils.showToastRes(RegisterPasswordActivity.this, R.string.register_pwd_error);
                }

                if (canLevel) {

                    // The phone number from the intent is sent as the account name.
                    final String username = phone;
                    final String password = pw;
                    
                    // When no network is connected, only a toast is shown: no dialog appears and
                    // no request is sent.
                    if (CommonUtils.isAnyNetworkConnected(RegisterPasswordActivity.this)) {
                        
                        // onCreateDialog builds dialog 1001 as a LoadingDialog, and each callback
                        // below removes it with the same id.
                        showDialog(1001);
                        
                        if (requestManager != null) {
                        	// The password goes through PasswordEncoder before it is sent, and the
                        	// channel id and device id come from AppInfo.
                        	requestManager.registerWithMobile(username, PasswordEncoder.encode(password), authCode, AppInfo.getChannelId(), AppInfo.getDeviceId(), new AustriaAsynchResponseHandler(requestManager) {
                                
                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    super.onFailure(statusCode, headers, responseBody, error);
                                    // On a transport failure the dialog is dropped, and the toast
                                    // reports only the HTTP status code; the response body is not
                                    // read.
                                    removeDialog(1001);
                                    
                                    CommonUtils.showShortToast(getBaseContext(), getString(
                                            R.string.register_failure_with_reason, getString(R.string.common_error_code_tip, statusCode)));
                                }
                                
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    super.onSuccess(statusCode, headers, responseBody);
                                    removeDialog(1001);
                                    
                                    // An empty or missing body, a null parse result, a non-200
                                    // code in the body, and a 200 without user data each end in a
                                    // failure toast. Only a 200 carrying user data completes
                                    // registration.
                                    if (responseBody != null && responseBody.length > 0) {
                                        String result = new String(responseBody);
                                        RegisterResp response = responseParser.parse(result, RegisterResp.class);
                                        if (response != null) {
                                            // The switch reads the error code inside the parsed
                                            // body, not the HTTP statusCode. A body code of 200 is
                                            // the only success case.
                                            switch (response.getErrorCode()) {
                                                case 200:
                                                    UserInfoVO userInfoVO = (UserInfoVO)response.getData();
                                                    if (userInfoVO != null) {
                                                        CommonUtils.showToastRes(getBaseContext(), R.string.register_success);
                                                        
                                                        // onLoginSuccess receives the new user before the
                                                        // success screen starts, so registering also signs
                                                        // the user in. finish then removes this step from
                                                        // the back stack.
                                                        onLoginSuccess(userInfoVO);
                                                        Context context = RegisterPasswordActivity.this;
                                                        if (context != null) {
                                                            context.startActivity(new Intent(context, RegisterSuccessActivity.class));
                                                        }
                                                        finish();
                                                    } else {
                                                        // A 200 with no user data is still a failure. The
                                                        // reason shown is the server's moreInfo when it is
                                                        // present, otherwise a plain register-failure
                                                        // message.
                                                        if (!StringUtils.isEmpty(response.getMoreInfo())) {
                                                            CommonUtils.showShortToast(getBaseContext(), 
                                                                getString(R.string.register_failure_with_reason, response.getMoreInfo()));
                                                        } else {
                                                            CommonUtils.showToastRes(getBaseContext(), R.string.register_failure);
                                                        }
                                                    }
                                                    
                                                    break;
                                                
                                                default:
                                                    // For other body codes, a non-empty moreInfo is
                                                    // wrapped in the info tip. Otherwise the reason
                                                    // falls back to the HTTP status: a body code of 500
                                                    // with empty moreInfo on an HTTP 200 reply shows the
                                                    // code tip with 200.
                                                    if (!StringUtils.isEmpty(response.getMoreInfo())) {
                                                        CommonUtils.showShortToast(getBaseContext(), 
                                                            getString(R.string.register_failure_with_reason, 
                                                            		getString(R.string.common_error_info_tip, response.getMoreInfo())));
                                                    } else {
                                                        CommonUtils.showShortToast(getBaseContext(), 
                                                            getString(R.string.register_failure_with_reason, getString(R.string.common_error_code_tip, statusCode)));
                                                    }
                                            }
                                        } else {
                                        	// The body could not be parsed into a RegisterResp, so
                                        	// the reason shown is the HTTP status code.
                                        	CommonUtils.showShortToast(getBaseContext(), 
                                                    getString(R.string.register_failure_with_reason, getString(R.string.common_error_code_tip, statusCode)));
                                        }
                                    } else {
                                    	// An empty or missing body is reported the same way, with
                                    	// the HTTP status code as the reason.
                                    	CommonUtils.showShortToast(getBaseContext(), 
                                                getString(R.string.register_failure_with_reason, getString(R.string.common_error_code_tip, statusCode)));
                                    }
                                }
                            });
                        }

                    } else {
                        CommonUtils.showToastRes(RegisterPasswordActivity.this, R.string.common_network_unavaiable);
                    }
                }
            }
        });
    }

    @Override
    protected final void bindListeners() {
        setContentView(R.layout.activity_register_input_password);
    }
    
    @Override
    protected final void loadData() {
        // These are the only assignments of the two fields; the handlers set up in initViews read
        // them later, when the user acts.
        passwordEdit = (EditText)findViewById(R.id.register_id_pwd);
        confirmPasswordEdit = (EditText)findViewById(R.id.register_id_pwd_confirm);
        // Enter on the confirmation field acts as the next-step button. The body below repeats the
        // save() path, so any change to its validation, request or response handling has to be
        // made in both places.
        confirmPasswordEdit.setOnKeyListener(new View.OnKeyListener() {
            
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only the key-down half of Enter is acted on, so one press makes one attempt.
                // Key-up and every other key return false and go on to the field's usual handling.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 模拟点击页面中下一步按钮事件
                    boolean canLevel = true;
                    
                    String pw = passwordEdit.getText().toString().trim();
                    String pw2 = confirmPasswordEdit.getText().toString().trim();
                    
                    // These are the same rules as in save(): 6 to 18 trimmed characters, with both
                    // fields filled and equal.
                    if (StringUtils.isEmpty(pw) || StringUtils.isEmpty(pw2) || pw.length() < 6 || pw.length() > 18 || !pw.equals(pw2)) {
                        canLevel = false;
                    }

                    if (!canLevel) {
                        CommonUtils.showToastRes(RegisterPasswordActivity.this, R.string.register_pwd_error);
                    }
                    
                    if (canLevel) {
                       
                        final String username = phone;
                        final String password = pw;
                        
                        if (CommonUtils.isAnyNetworkConnected(RegisterPasswordActivity.this)) {
                            
                            showDialog(1001);
                            
                            if (requestManager != null) {
                            	requestManager.registerWithMobile(username, PasswordEncoder.encode(password), authCode, AppInfo.getChannelId(), AppInfo.getDeviceId(), new AustriaAsynchResponseHandler(requestManager) {
                                    
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        super.onFailure(statusCode, headers, responseBody, error);
                                        removeDialog(1001);
                                        
                                        CommonUtils.showShortToast(getBaseContext(), getString(
                                                R.string.register_failure_with_reason, getString(R.string.common_error_code_tip, statusCode)));
                                    }
                                    
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        super.onSuccess(statusCode, headers, responseBody);
                                        removeDialog(1001);
                                        
                                        // The outcomes match the save() handler: only a body code
                                        // of 200 with user data succeeds, and every other case
                                        // shows a failure toast.
                                        if (responseBody != null && responseBody.length > 0) {
                                            String result = new String(responseBody);
                                            RegisterResp response = responseParser.parse(result, RegisterResp.class);
                                            if (response != null) {
                                                switch (response.getErrorCode()) {
                                                    case 200:
                                                        UserInfoVO userInfoVO = (UserInfoVO)response.getData();
                                                        if (userInfoVO != null) {
                                                            CommonUtils.showToastRes(getBaseContext(), R.string.register_success);
                                                            
                                                            onLoginSuccess(userInfoVO);
                                                            Context context = RegisterPasswordActivity.this;
                                                            if (context != null) {
                                                                context.startActivity(new Intent(context, RegisterSuccessActivity.class));
                                                            }
                                                            finish();
                                                        } else {
                                                            if (!StringUtils.isEmpty(response.getMoreInfo())) {
                                                                CommonUtils.showShortToast(getBaseContext(), 
                                                                    getString(R.string.register_failure_with_reason, response.getMoreInfo()));
                                                            } else {
                                                                CommonUtils.showToastRes(getBaseContext(), R.string.register_failure);
                                                            }
                                                        }
                                                        
                                                        break;
                                                    
                                                    default:
                                                        if (!StringUtils.isEmpty(response.getMoreInfo())) {
                                                            CommonUtils.showShortToast(getBaseContext(), 
                                                                getString(R.string.register_failure_with_reason, 
                                                                		getString(R.string.common_error_info_tip, response.getMoreInfo())));
                                                        } else {
                                                            CommonUtils.showShortToast(getBaseContext(), 
                                                                getString(R.string.register_failure_with_reason, getString(R.string.common_error_code_tip, statusCode)));
                                                        }
                                                }
                                            } else {
                                            	CommonUtils.showShortToast(getBaseContext(), 
                                                        getString(R.string.register_failure_with_reason, getString(R.string.common_error_code_tip, statusCode)));
                                            }
                                        } else {
                                        	CommonUtils.showShortToast(getBaseContext(), 
                                                    getString(R.string.register_failure_with_reason, getString(R.string.common_error_code_tip, statusCode)));
                                        }
                                    }
                                });
                            }

                        } else {
                            CommonUtils.showToastRes(RegisterPasswordActivity.this, R.string.common_network_unavaiable);
                        }
                    }
                    
                    // Enter key-down is consumed whether or not validation passed, so no further
                    // key handling runs for it.
                    handled = true;
                }
                
                return handled;
            }
        });
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Only id 1001 is built here, as a LoadingDialog with the register-waiting text; any other
        // id goes to the superclass.
        switch (id) {
            case 1001: {
                return new LoadingDialog(this, getString(R.string.register_waiting));
            }
            
            default: {
                break;
            }
        }
        return super.onCreateDialog(id, args);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
