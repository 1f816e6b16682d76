/*
 * Second step of sign-up: it asks the server to text a verification code to the phone number
 * passed in, then checks the code the user types. onSetupComplete requests a code at once.
 * requestAuthCode also starts a 60-second countdown on the resend button, driven by countdownTask
 * reposting itself each second. The Next button and the Enter key each run the same validation and
 * verifyAuthCode call. A verified code opens RegisterPasswordActivity with the phone and code. The
 * countdown value is a static field, so every instance of the class shares it. onDestroy puts it
 * back to 60.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.usr.GetAuthCodeReq;
import com.torbeno.android.hotshop.domain.usr.VerifyAuthCodeReq;
import com.torbeno.android.hotshop.domain.usr.VerifyAuthCodeResp;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import org.apache.http.Header;

/**
 * 注册时提交输入验证码
 */
public class RegisterAuthCodeActivity extends BaseActivity {
	@Override
	protected void onSetupComplete() {
		// The phone extra is read before requestAuthCode, which only sends the request when phone
		// is non-empty.
		Intent intent = this.getIntent();
		if (intent != null) {
			this.phone = intent.getStringExtra("phone");
		}
		this.requestAuthCode();
	}
	final void requestAuthCode() {
		// With no network it shows only the "network unavailable" toast: the button stays enabled
		// and no countdown starts.
		if (CommonUtils.isAnyNetworkConnected(this)) {
			// The "code sent" toast appears as soon as a network is present, before any server
			// reply. Neither callback changes it later.
			CommonUtils.showToastRes(this.getBaseContext(), R.string.register_authcode_success);
			
			// The button is disabled and the countdown starts even when phone is empty or
			// requestManager is null, so no request goes out in those cases.
			this.countdownButton.setEnabled(false);
			this.postTask(this.countdownTask);

			if (!StringUtils.isEmpty(this.phone)) {
				
				if (this.requestManager != null) {
					GetAuthCodeReq req = new GetAuthCodeReq();
					req.setMobile(this.phone);
					// Both callbacks only call the parent handler. Whether the send succeeded is
					// never shown to the user.
					this.requestManager.getAuthCode(req, new AustriaAsynchResponseHandler(this.requestManager){
						@Override
						public void onFailure(int statusCode,
								Header[] headers, byte[] responseBody,
								Throwable error) {
							super.onFailure(statusCode, headers, responseBody, error);
						}
						
						@Override
						public void onSuccess(int statusCode,
								Header[] headers, byte[] responseBody) {
							super.onSuccess(statusCode, headers, responseBody);
						}
					});
				}
			}

		} else {
			CommonUtils.showToastRes(this, R.string.common_network_unavaiable);
		}
	}
	@Override
	protected void initViews() {
		this.showBackButton();
		this.showLeftNav(R.drawable.ic_bar_passwd);
		this.setTitleResource(true, R.string.login_free_register);
		// The left nav icon goes back to the register-or-login screen and closes this one.
		this.setLeftNavListener(new Refreshable() {
			
			@Override
			public void refresh() {
				ActivityNavigator.startRegisterOrLogin((Context) RegisterAuthCodeActivity.this);
				RegisterAuthCodeActivity.this.finish();
			}
		});
		this.setRightNavIcon(true, R.string.common_nextstep);
		// The Next button checks the typed code, then asks the server to verify it.
		this.setRightNavListener(new Saveable() {
			
			@Override
			public void save() {
				boolean ready = true;
				final String authCode = RegisterAuthCodeActivity.this.authCodeEdit.getText().toString();
				// An empty code shows the "empty" toast, and a code shorter than 6 characters
				// shows the "error" toast. For example, "12345" is rejected, while "123456" and
				// "1234567" both pass, because there is no upper limit.
				if(StringUtils.isEmpty(authCode)) {
					ready = false;
					CommonUtils.showToastRes(RegisterAuthCodeActivity.this, R.string.register_authcode_empty);
					RegisterAuthCodeActivity.this.authCodeEdit.requestFocus();
				} else if (authCode.length() < 6) {
					// 显示不符合原因
					ready = false;
					RegisterAuthCodeActivity.this.authCodeEdit.requestFocus();
					CommonUtils.showToastRes(RegisterAuthCodeActivity.this, R.string.register_authcode_error);
				}
				
				if (ready) {
					if (CommonUtils.isAnyNetworkConnected(RegisterAuthCodeActivity.this)) {
						// Without a phone number nothing is sent, even though the code passed
						// validation.
						if (!StringUtils.isEmpty(RegisterAuthCodeActivity.this.phone) && !StringUtils.isEmpty(authCode)) {
							
							RegisterAuthCodeActivity.this.showDialog(1001);
							if (RegisterAuthCodeActivity.this.requestManager != null) {
								VerifyAuthCodeReq req = new VerifyAuthCodeReq();
								req.setMobile(RegisterAuthCodeActivity.this.phone);
								req.setAuthcode(authCode);
								// A failed request removes the dialog and shows the "code does not
								// match" toast.
								RegisterAuthCodeActivity.this.requestManager.verifyAuthCode(req, new AustriaAsynchResponseHandler(RegisterAuthCodeActivity.this.requestManager) {
									@Override
									public void onFailure(int statusCode,
											Header[] headers, byte[] responseBody,
											Throwable error) {
										super.onFailure(statusCode, headers, responseBody, error);
										RegisterAuthCodeActivity.this.removeDialog(1001);
										CommonUtils.showToastRes(RegisterAuthCodeActivity.this.getBaseContext(), R.string.register_authcode_unmatch);
									}
									
									@Override
									public void onSuccess(int statusCode,
											Header[] headers, byte[] responseBody) {
										super.onSuccess(statusCode, headers, responseBody);
										RegisterAuthCodeActivity.this.removeDialog(1001);
										// Only error code 200 with getData() true moves to the
										// next step. An empty body, a null parse result, a false
										// result or any other code all show the "code does not
										// match" toast.
										if (responseBody != null && responseBody.length > 0) {
											final String json = new String(responseBody);
											final VerifyAuthCodeResp resp = RegisterAuthCodeActivity.this.responseParser.parse(json, VerifyAuthCodeResp.class);
											if (resp != null) {
												switch(resp.getErrorCode()) {
												case 200:
													if (resp.getData()) {
														
														// 进入输入密码界面
														Intent intent = new Intent(RegisterAuthCodeActivity.this, RegisterPasswordActivity.class);
														intent.putExtra("phone", RegisterAuthCodeActivity.this.phone);
														intent.putExtra("authcode", authCode);
														RegisterAuthCodeActivity.this.startActivity(intent);
														RegisterAuthCodeActivity.this.finish();
													} else {
														// 处理业务流程失败
														CommonUtils.showShortToast(RegisterAuthCodeActivity.this.getBaseContext(), RegisterAuthCodeActivity.this.getString(R.string.register_authcode_unmatch, RegisterAuthCodeActivity.this.phone));
													}
													break;
												default:
													// 打印说明信息
													CommonUtils.showToastRes(RegisterAuthCodeActivity.this.getBaseContext(), R.string.register_authcode_unmatch);
													break;
												}
											} else {
												// 处理业务流程失败
												CommonUtils.showToastRes(RegisterAuthCodeActivity.this.getBaseContext(), R.string.register_authcode_unmatch);
											}
										} else {
											// 处理业务流程失败
											CommonUtils.showToastRes(RegisterAuthCodeActivity.this.getBaseContext(), R.string.register_authcode_unmatch);
										}
									}
								});
							}
							
						}
					} else {
						CommonUtils.showToastRes(RegisterAuthCodeActivity.this, R.string.common_network_unavaiable);
					}
				}
			}
		});
	}
	EditText authCodeEdit;
	Button countdownButton;
	/**
	 * Static, so every instance of this class shares it and it outlives any one activity.
	 * resetCountdown and onDestroy set it back to 60.
	 */
	static int countdownSeconds = 60;
	String phone;
	
	/**
	 * Puts the resend button back to its first label, enables it and cancels any pending
	 * countdownTask.
	 */
	final void resetCountdown() {
		countdownSeconds = 60;
		this.countdownButton.setText(R.string.common_get_sms_code);
		this.countdownButton.setEnabled(true);
		this.removeTask(this.countdownTask);
	}
	/**
	 * Each run shows the current value, lowers it by one and reposts itself after 1000 ms.
	 * Starting from 60, it shows 60 down to 1, and on the next run sees 0 and calls
	 * resetCountdown, about 60 seconds after the start.
	 */
	private final Runnable countdownTask = new Runnable() {

		@Override
		public void run() {
			if (countdownSeconds > 0) {
				// Values under 10 get a leading zero, so 9 shows as "09".
				countdownButton.setText(getString(R.string.common_get_sms_code_time, countdownSeconds < 10 ? ("0" + countdownSeconds) : countdownSeconds));
				--countdownSeconds;
				postTaskDelayed(this, 1000L);
			} else {
				resetCountdown();
			}
		}
	};
	@Override
	protected void bindListeners() {
		this.setContentView(R.layout.activity_register_input_authcode);
	}
	@Override
	protected void loadData() {
		
		authCodeEdit = (EditText)this.findViewById(R.id.register_authcode);
		countdownButton = (Button)this.findViewById(R.id.register_authcode_countdown);
		// Tapping the button asks for a new code. Because requestAuthCode disables the button, it
		// can only be tapped again after the countdown resets.
		countdownButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestAuthCode();
			}
		});
		// Enter runs the same checks and verify request as the Next button.
		authCodeEdit.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean processed = false;
				if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
					boolean ready = true;
					final String authCode = RegisterAuthCodeActivity.this.authCodeEdit.getText().toString();
					if(StringUtils.isEmpty(authCode)) {
						ready = false;
						CommonUtils.showToastRes(RegisterAuthCodeActivity.this, R.string.register_authcode_empty);
						RegisterAuthCodeActivity.this.authCodeEdit.requestFocus();
					} else if (authCode.length() < 6) {
						// 显示不符合原因
						ready = false;
						RegisterAuthCodeActivity.this.authCodeEdit.requestFocus();
						CommonUtils.showToastRes(RegisterAuthCodeActivity.this, R.string.register_authcode_error);
					}
					
					if (ready) {
						
						if (CommonUtils.isAnyNetworkConnected(RegisterAuthCodeActivity.this)) {
							if (!StringUtils.isEmpty(RegisterAuthCodeActivity.this.phone) && !StringUtils.isEmpty(authCode)) {
								
								RegisterAuthCodeActivity.this.showDialog(1001);
								if (RegisterAuthCodeActivity.this.requestManager != null) {
									VerifyAuthCodeReq req = new VerifyAuthCodeReq();
									req.setMobile(RegisterAuthCodeActivity.this.phone);
									req.setAuthcode(authCode);
									RegisterAuthCodeActivity.this.requestManager.verifyAuthCode(req, new AustriaAsynchResponseHandler(RegisterAuthCodeActivity.this.requestManager) {
										@Override
										public void onFailure(int statusCode,
												Header[] headers, byte[] responseBody,
												Throwable error) {
											super.onFailure(statusCode, headers, responseBody, error);
											RegisterAuthCodeActivity.this.removeDialog(1001);
											CommonUtils.showToastRes(RegisterAuthCodeActivity.this.getBaseContext(), R.string.register_authcode_unmatch);
										}
										
										@Override
										public void onSuccess(int statusCode,
												Header[] headers, byte[] responseBody) {
											super.onSuccess(statusCode, headers, responseBody);
											RegisterAuthCodeActivity.this.removeDialog(1001);
											if (responseBody != null && responseBody.length > 0) {
												final String json = new String(responseBody);
												final VerifyAuthCodeResp resp = RegisterAuthCodeActivity.this.responseParser.parse(json, VerifyAuthCodeResp.class);
												if (resp != null) {
													switch(resp.getErrorCode()) {
													case 200:
														if (resp.getData()) {
															
															// 进入输入密码界面
															Intent intent = new Intent(RegisterAuthCodeActivity.this, RegisterPasswordActivity.class);
															intent.putExtra("phone", RegisterAuthCodeActivity.this.phone);
															intent.putExtra("authcode", authCode);
															RegisterAuthCodeActivity.this.startActivity(intent);
															RegisterAuthCodeActivity.this.finish();
														} else {
															// 处理业务流程失败
															CommonUtils.showShortToast(RegisterAuthCodeActivity.this.getBaseContext(), RegisterAuthCodeActivity.this.getString(R.string.register_authcode_unmatch, RegisterAuthCodeActivity.this.phone));
														}
														break;
													default:
														CommonUtils.showToastRes(RegisterAuthCodeActivity.this.getBaseContext(), R.string.register_authcode_unmatch);
														break;
													}
												} else {
													// 处理业务流程失败
													CommonUtils.showToastRes(RegisterAuthCodeActivity.this.getBaseContext(), R.string.register_authcode_unmatch);
												}
											} else {
												// 处理业务流程失败
												CommonUtils.showToastRes(RegisterAuthCodeActivity.this.getBaseContext(), R.string.register_authcode_unmatch);
											}
										}
									});
								}
								
							}
						} else {
							CommonUtils.showToastRes(RegisterAuthCodeActivity.this, R.string.common_network_unavaiable);
						}
					}
					
					// The Enter down event is consumed whether or not validation passed.
					processed = true;
				}
				return processed;
			}
		});
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		switch(id) {
		case 1001:
			// The loading dialog for id 1001 shows the "verifying" text.
			Dialog dialog = new LoadingDialog(this, this.getString(R.string.register_verify_auth_waiting));
			return dialog;
		}
		return super.onCreateDialog(id, args);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resetting the static counter and removing the pending task stops the countdown, and lets
		// the next instance start again from 60.
		countdownSeconds = 60;
		this.removeTask(countdownTask);
	}
}
