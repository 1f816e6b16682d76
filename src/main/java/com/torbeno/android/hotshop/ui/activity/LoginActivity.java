/*
 * Phone-and-password login screen. The finish button and the Enter key on the password field run
 * the same checks. The phone number must match the mobile pattern, and the trimmed password must
 * be 6 to 18 characters. Then login is called with the encoded password while a non-cancellable
 * loading dialog is shown. A 200 response with user data is stored through onLoginSuccess and
 * closes the screen. The application's login-page-showing flag is set in onCreate and cleared in
 * onDestroy. The "find password" link opens FindPwdActivity with the entered phone.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.usr.LoginResp;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.PasswordEncoder;
import com.torbeno.android.hotshop.util.StringUtils;

import org.apache.http.Header;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity {

	EditText phoneEdit;

	EditText pwdEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the reset in onDestroy, so the flag is true exactly while an instance of
		// this screen exists.
		getAppApplication().setLoginPageShowing(true);
	}

	@Override
	protected final void initViews() {
		showBackButton();

		setTitleResource(true, R.string.login_title);

		showLeftNav(R.drawable.ic_bar_user);

		// The right nav acts as the login button. Its listener below is the save entry point.
		setRightNavIcon(true, R.string.login_title);

		setTitleResource(true, R.string.login_title);

		setLeftNavListener(new Refreshable() {

			@Override
			public void refresh() {
				finish();
			}
		});

		setRightNavListener(new Saveable() {

			@Override
			public void save() {

				// Each check shows a toast and returns on the first failure, so no request is sent
				// until all checks pass.
				final String phone = phoneEdit.getText().toString().trim();

				if (StringUtils.isNotEmpty(phone)) {
					// 11-digit mobile numbers with the accepted prefixes
					String pattern = "^((13[0-9])|(15[0-9])|(18[0-9])|(17[07]))\\d{8}$";

					// The pattern requires exactly 11 digits. For example, "13812345678" matches,
					// while "17112345678" (prefix 171) and "1381234567" (10 digits) do not.
					Matcher matcher = Pattern.compile(pattern).matcher(phone);

					if (!matcher.find()) {
						phoneEdit.requestFocus();

						CommonUtils.showToastRes(LoginActivity.this, R.string.login_phone_error);
						return;
					}
				}
				else {
					CommonUtils.showToastRes(LoginActivity.this, R.string.login_phone_empty);
					return;
				}

				final String pwd = pwdEdit.getText().toString().trim();

				if (StringUtils.isNotEmpty(pwd)) {

					if (pwd.length() < 6 || pwd.length() > 18) {
						pwdEdit.requestFocus();
						CommonUtils.showToastRes(LoginActivity.this, R.string.login_pwd_error);
						return;
					}

				}
				else {
					CommonUtils.showToastRes(LoginActivity.this, R.string.login_pwd_empty);
					return;
				}

				if (CommonUtils.isAnyNetworkConnected(LoginActivity.this)) {

					// The dialog is shown even when requestManager is null, in which case no
					// callback will remove it.
					showDialog(1001);

					if (requestManager != null) {
						requestManager.login(phone, PasswordEncoder.encode(pwd), new AustriaAsynchResponseHandler(
								requestManager) {

							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
								super.onFailure(statusCode, headers, responseBody, error);

								removeDialog(1001);

								CommonUtils.showToastRes(getBaseContext(), R.string.login_failure);
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								super.onSuccess(statusCode, headers, responseBody);

								removeDialog(1001);

								if (null != responseBody && responseBody.length > 0) {

									String response = new String(responseBody);

									LoginResp resp = (LoginResp) responseParser.parse(response, LoginResp.class);

									if (null != resp) {

										// Outcomes: 200 with data stores the user and closes the
										// screen. 401 shows the wrong phone-or-password toast. 200
										// without data, any other code, an unparsable body or an
										// empty body all end at the generic failure toast below.
										switch (resp.getErrorCode()) {
											case 200:
												if (null != resp.getData()) {
													UserInfoVO data = resp.getData();

													onLoginSuccess(data);

													LoginActivity.this.finish();

													return;
												}
												break;
											case 401:
												CommonUtils.showToastRes(getBaseContext(),
														R.string.login_phone_pwd_failure);

												return;
											default:
										}
									}
								}

								CommonUtils.showToastRes(getBaseContext(), R.string.login_failure);
							}
						});
					}
				}
				else {
					CommonUtils.showToastRes(LoginActivity.this, R.string.common_network_unavaiable);
				}
			}
		});
	}

	@Override
	protected final void bindListeners() {
		setContentView(R.layout.activity_login);
	}

	@Override
	protected final void loadData() {
		phoneEdit = (EditText) findViewById(R.id.login_id_phone);

		pwdEdit = (EditText) findViewById(R.id.login_id_pwd);

		// Pre-fills the last phone number saved by lockManager and puts the cursor at its end.
		final String lastPhone = lockManager.getLastPhone();

		if (StringUtils.isNotEmpty(lastPhone)) {
			phoneEdit.setText(lastPhone);
			phoneEdit.setSelection(lastPhone.length());
		}

		findViewById(R.id.login_id_find_passwd).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The phone is validated before FindPwdActivity opens, because that screen sends
				// an SMS to it straight away.
				final String phone = phoneEdit.getText().toString().trim();

				if (StringUtils.isNotEmpty(phone)) {
					String pattern = "^((13[0-9])|(15[0-9])|(18[0-9])|(17[07]))\\d{8}$";

					Matcher matcher = Pattern.compile(pattern).matcher(phone);

					if (!matcher.find()) {
						phoneEdit.requestFocus();

						CommonUtils.showToastRes(LoginActivity.this, R.string.login_phone_error);
					}
					else {

						if (null != LoginActivity.this) {

							Intent intent = new Intent(LoginActivity.this, FindPwdActivity.class);

							intent.putExtra("phone", phone);

							startActivity(intent);
						}
					}

				}
				else {
					CommonUtils.showToastRes(LoginActivity.this, R.string.login_phone_empty);
				}
			}
		});

		pwdEdit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				boolean consumedEvent = false;

				// Enter on the password field submits the login
				if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {

					// Repeats the checks and request of the right-nav save, so Enter and the
					// button behave alike. Every validation failure returns true, which consumes
					// the key.
					final String phone = phoneEdit.getText().toString().trim();

					if (StringUtils.isNotEmpty(phone)) {
						String pattern = "^((13[0-9])|(15[0-9])|(18[0-9])|(17[07]))\\d{8}$";

						Matcher matcher = Pattern.compile(pattern).matcher(phone);

						if (!matcher.find()) {
							phoneEdit.requestFocus();

							CommonUtils.showToastRes(LoginActivity.this, R.string.login_phone_error);
							return true;
						}
					}
					else {
						CommonUtils.showToastRes(LoginActivity.this, R.string.login_phone_empty);
						return true;
					}

					final String pwd = pwdEdit.getText().toString().trim();

					if (StringUtils.isNotEmpty(pwd)) {

						if (pwd.length() < 6 || pwd.length() > 18) {
							pwdEdit.requestFocus();
							CommonUtils.showToastRes(LoginActivity.this, R.string.login_pwd_error);
							return true;
						}

					}
					else {
						CommonUtils.showToastRes(LoginActivity.this, R.string.login_pwd_empty);
						return true;
					}

					if (CommonUtils.isAnyNetworkConnected(LoginActivity.this)) {

						showDialog(1001);

						if (requestManager != null) {
							requestManager.login(phone, PasswordEncoder.encode(pwd), new AustriaAsynchResponseHandler(
									requestManager) {

								@Override
								public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
										Throwable error) {
									super.onFailure(statusCode, headers, responseBody, error);

									removeDialog(1001);

									CommonUtils.showToastRes(getBaseContext(), R.string.login_failure);
								}

								@Override
								public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
									super.onSuccess(statusCode, headers, responseBody);

									removeDialog(1001);

									if (null != responseBody && responseBody.length > 0) {

										String response = new String(responseBody);

										LoginResp resp = (LoginResp) responseParser.parse(response, LoginResp.class);

										if (null != resp) {

											switch (resp.getErrorCode()) {
												case 200:
													if (null != resp.getData()) {
														UserInfoVO data = resp.getData();

														onLoginSuccess(data);

														LoginActivity.this.finish();

														return;
													}
													break;
												case 401:
													CommonUtils.showToastRes(getBaseContext(),
															R.string.login_phone_pwd_failure);

													return;
												default:
											}
										}
									}

									CommonUtils.showToastRes(getBaseContext(), R.string.login_failure);
								}
							});
						}
					}
					else {
						CommonUtils.showToastRes(LoginActivity.this, R.string.common_network_unavaiable);
					}

					// Only the Enter key-down is consumed. Other keys and key-up events return
					// false and reach the field as usual.
					consumedEvent = true;
				}

				return consumedEvent;
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle) {

		Dialog dialog = null;

		switch (id) {
			case 1001:
				dialog = new LoadingDialog(this, getString(R.string.login_waiting));
				// Not cancellable, so the user cannot dismiss it while the login request is
				// pending.
				dialog.setCancelable(false);
				break;
			default:
				dialog = super.onCreateDialog(id, bundle);
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Clears the flag set in onCreate.
		getAppApplication().setLoginPageShowing(false);
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);

		if (null != intent) {

			// exitLogin 1 just closes this screen. 2 opens shop settings with RESULT_OK and -1,
			// then closes. 0, the default, and any other value leave the screen open.
			final int exitType = intent.getIntExtra("exitLogin", 0);

			if (exitType == 1) {
				LoginActivity.this.finish();
			}
			else if (exitType == 2) {
				ActivityNavigator.startShopSetting(this, Activity.RESULT_OK, -1);
				LoginActivity.this.finish();
			}
		}
	}

}
