/*
 * Password-reset screen for the phone number passed in the "phone" extra. Opening it requests an
 * SMS code at once and starts a one-second countdown that keeps the resend button disabled. save
 * checks the code, the new password and its confirmation, then sends mobile, code and encoded
 * password through registerAccount. On success it stores the returned user with onLoginSuccess and
 * opens the login screen. Failures are shown as toasts, and an SMS failure closes the screen.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.usr.RegisterReq;
import com.torbeno.android.hotshop.domain.usr.RegisterResp;
import com.torbeno.android.hotshop.domain.usr.SendFindPwdSmsReq;
import com.torbeno.android.hotshop.domain.usr.SendFindPwdSmsResp;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.network.ApiClient;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.PasswordEncoder;
import com.torbeno.android.hotshop.util.StringUtils;

import org.apache.http.Header;

public class FindPwdActivity extends BaseActivity implements Refreshable, Saveable {

	private EditText codeEdit;

	private EditText pwdEdit;

	private EditText pwdConfirmEdit;

	/**
	 * Static, so the remaining count is shared by every instance of this screen. resetCountdown
	 * and onDestroy put it back to 60.
	 */
	static int countdownSeconds = 60;

	Button countdownButton;

	String phone;

	private String authCode;

	private String password;

	private String passwordConfirm;

	// Updates the SMS button once per second until the countdown ends
	private final Runnable countdownTask = new Runnable() {

		@Override
		public void run() {

			if (countdownSeconds > 0) {

				// Single-digit counts are zero-padded, so 9 is shown as "09". Starting from 60,
				// the button shows 60 down to 1, and the following tick resets it.
				countdownButton.setText(getString(R.string.common_get_sms_code_time,
						countdownSeconds < 10 ? "0" + countdownSeconds : countdownSeconds));

				--countdownSeconds;

				// Reposts this same runnable one second later; removeTask on countdownTask is what
				// stops the chain early.
				FindPwdActivity.this.postTaskDelayed(this, 1000L);
			}
			else {
				FindPwdActivity.this.resetCountdown();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.findpwd_id_countdown:
				requestSmsCode();
				break;
			default:
				break;
		}
	}

	/**
	 * Restores the full count and the enabled "get code" button, and cancels any pending tick.
	 */
	final void resetCountdown() {

		FindPwdActivity.countdownSeconds = 60;
		countdownButton.setText(R.string.common_get_sms_code);

		countdownButton.setEnabled(true);

		removeTask(countdownTask);
	}

	@Override
	protected final void onSetupComplete() {

		final Intent intent = getIntent();

		if (null != intent) {
			phone = intent.getStringExtra("phone");
		}

		// requestSmsCode uses countdownButton, so loadData must already have bound it.
		requestSmsCode();
	}

	@Override
	protected final void initViews() {
		showBackButton();

		showLeftNav(R.drawable.ic_bar_passwd);

		setRightNavIcon(true, R.string.common_ok);

		setTitleResource(true, R.string.find_pwd_title);

		setLeftNavListener(this);

		setRightNavListener(this);
	}

	private void requestSmsCode() {

		if (CommonUtils.isAnyNetworkConnected(this)) {

			// The button stays disabled until the countdown runs out, which blocks repeated SMS
			// requests within 60 seconds.
			countdownButton.setEnabled(false);

			// The countdown starts before the request is sent and is not cancelled if the request
			// fails.
			postTask(countdownTask);

			postTask(new Runnable() {

				@Override
				public void run() {

					if (requestManager != null) {

						SendFindPwdSmsReq req = new SendFindPwdSmsReq();

						req.setMobile(phone);

						// The request carries only the mobile number taken from the intent. If
						// that extra was absent, the number sent is null.
						requestManager.sendFindPwdSms(req, new AustriaAsynchResponseHandler(requestManager) {

							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

								super.onFailure(statusCode, headers, responseBody, error);

								CommonUtils.showShortToast(
										getBaseContext(),
										getString(R.string.find_pwd_sms_failure_with_reason,
												getString(
														R.string.common_error_code_tip,
														statusCode)));

								// An SMS failure closes the screen, since no code can be entered
								// without one.
								finish();
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

								super.onSuccess(statusCode, headers, responseBody);

								if (null != responseBody && responseBody.length > 0) {

									String response = new String(responseBody);

									SendFindPwdSmsResp resp = (SendFindPwdSmsResp) responseParser.parse(
											response,
											SendFindPwdSmsResp.class);

									if (null != resp) {

										// Only errorCode 200 counts as sent. Any other code shows
										// the server's moreInfo text and closes the screen.
										switch (resp.getErrorCode()) {
											case 200:
												CommonUtils.showToastRes(getBaseContext(), R.string.find_pwd_sms_success);
												break;
											default:
												CommonUtils.showShortToast(
														getBaseContext(),
														getString(R.string.find_pwd_sms_failure_with_reason, getString(
																R.string.common_error_info_tip,
																resp.getMoreInfo())));

												finish();
										}
									}
									else {
										// A body that fails to parse is reported with the HTTP
										// status code, the same as a transport failure.
										CommonUtils.showShortToast(
												getBaseContext(),
												getString(
														R.string.find_pwd_sms_failure_with_reason,
														getString(
																R.string.common_error_code_tip,
																statusCode)));

										finish();
									}
								}
								else {

									CommonUtils.showShortToast(
											getBaseContext(),
											getString(
													R.string.find_pwd_sms_failure_with_reason,
													getString(
															R.string.common_error_code_tip,
															statusCode)));

									finish();
								}
							}

						});
					}
				}
			});
		}
		else {
			CommonUtils.showToastRes(this, R.string.common_network_unavaiable);
		}
	}

	@Override
	public void refresh() {
		finish();
	}

	@Override
	public void save() {

		// Checks run in order, and each later stage runs only while canSubmit is still true, so
		// only the first problem is reported and focused. The order is: code of at least 6
		// characters, password of 6 to 18, confirmation of 6 to 18, then the two must match.
		boolean canSubmit = true;

		authCode = codeEdit.getText().toString().trim();

		if (StringUtils.isNotEmpty(authCode)) {

			// Only a minimum length is checked for the code. For example, "12345" is rejected and
			// "1234567" passes.
			if (authCode.length() < 6) {
				canSubmit = false;

				codeEdit.requestFocus();

				CommonUtils.showToastRes(this, R.string.register_authcode_error);
			}
		}
		else {
			canSubmit = false;

			CommonUtils.showToastRes(this, R.string.register_authcode_empty);

			codeEdit.requestFocus();
		}

		if (canSubmit == true) {

			password = pwdEdit.getText().toString().trim();

			if (StringUtils.isNotEmpty(password)) {

				// Trimmed length must be 6 to 18. For example, "abc12" (5) fails and "abc123" (6)
				// passes.
				if (password.length() < 6 || password.length() > 18) {
					canSubmit = false;
					pwdEdit.requestFocus();

					CommonUtils.showToastRes(this, R.string.find_pwd_error);
				}
			}
			else {
				canSubmit = false;
				CommonUtils.showToastRes(this, R.string.find_pwd_empty);
				pwdEdit.requestFocus();
			}
		}

		if (canSubmit == true) {

			passwordConfirm = pwdConfirmEdit.getText().toString().trim();

			if (StringUtils.isNotEmpty(passwordConfirm)) {

				if (passwordConfirm.length() < 6 || passwordConfirm.length() > 18) {

					canSubmit = false;

					pwdConfirmEdit.requestFocus();

					CommonUtils.showToastRes(this, R.string.find_pwd_confirm_error);
				}
			}
			else {

				canSubmit = false;

				CommonUtils.showToastRes(this, R.string.find_pwd_confirm_empty);

				pwdConfirmEdit.requestFocus();
			}
		}

		if (canSubmit == true) {

			if (password.equals(passwordConfirm) == false) {

				CommonUtils.showToastRes(this, R.string.find_pwd_not_equals);

				pwdConfirmEdit.requestFocus();

				canSubmit = false;
			}
		}

		if (canSubmit == true) {

			if (CommonUtils.isAnyNetworkConnected(this)) {

				// Dialog 1001 is the loading dialog built in onCreateDialog. Both response
				// callbacks remove it.
				showDialog(1001);

				final ApiClient rm = requestManager;

				if (rm != null) {

					final RegisterReq req = new RegisterReq();

					req.setMobile(phone);
					req.setAuthCode(authCode);
					// Only the encoded form of the password is sent; the plain text stays on the
					// device.
					req.setPasswd(PasswordEncoder.encode(password));

					rm.registerAccount(req, new AustriaAsynchResponseHandler(rm) {

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
							super.onFailure(statusCode, headers, responseBody, error);

							removeDialog(1001);

							CommonUtils.showToastRes(getBaseContext(), R.string.find_pwd_reset_failure);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							super.onSuccess(statusCode, headers, responseBody);

							removeDialog(1001);

							if (null != responseBody && responseBody.length > 0) {

								String response = new String(responseBody);

								RegisterResp resp = (RegisterResp) responseParser.parse(response, RegisterResp.class);

								if (null != resp) {

									// Only errorCode 200 with a non-null user counts as success.
									// Every other case falls through to the reset-failure toast
									// below.
									switch (resp.getErrorCode()) {
										case 200:
											if (null != resp.getData()) {
												UserInfoVO data = resp.getData();
												if (null != data) {

													CommonUtils.showToastRes(getBaseContext(),
															R.string.find_pwd_reset_success);

													// The user returned by the reset is stored before
													// the login screen is opened.
													onLoginSuccess(data);

													// Passes a null Integer and 1 to startLogin; the
													// screen itself is not finished here.
													ActivityNavigator.startLogin((Context) FindPwdActivity.this,
															(Integer) null, 1);

													return;
												}
											}
										default:
									}
								}

								CommonUtils.showToastRes(getBaseContext(), R.string.find_pwd_reset_failure);
							}
						}

					});
				}
			}
			else {
				CommonUtils.showToastRes(this, R.string.common_network_unavaiable);
			}
		}
	}

	@Override
	protected final void bindListeners() {
		setContentView(R.layout.activity_find_pwd);
	}

	@Override
	protected final void loadData() {

		codeEdit = (EditText) findViewById(R.id.findpwd_id_code);

		pwdEdit = (EditText) findViewById(R.id.findpwd_id_pwd);

		pwdConfirmEdit = (EditText) findViewById(R.id.findpwd_id_pwd_confirm);

		countdownButton = (Button) findViewById(R.id.findpwd_id_countdown);
		countdownButton.setOnClickListener(this);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle) {

		// Id 1001 is the only dialog built here. Other ids go to the base class.
		Dialog dialog = null;

		switch (id) {
			case 1001:
				dialog = new LoadingDialog(this, getString(R.string.find_pwd_reset_waiting));
				break;
			default:
				dialog = super.onCreateDialog(id, bundle);
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Because the count is static, it is reset here so a later instance starts from 60 rather
		// than the leftover value.
		FindPwdActivity.countdownSeconds = 60;
		removeTask(countdownTask);
	}

}
