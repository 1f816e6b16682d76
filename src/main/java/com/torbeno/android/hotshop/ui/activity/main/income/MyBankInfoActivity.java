/*
 * Screen for adding a bank card for income payouts, or showing the stored card read-only, chosen
 * by the boolean "ADD_MODE" intent extra read in onPreCreate (default true). bindListeners must
 * set the content view before loadData looks up the fields; initViews sets the top bar, and
 * onPostStart, run again on every onResume, fills and locks the fields from the cached income
 * info. save, wired to the right nav button, either asks to confirm a modification or validates
 * the form and posts a SaveBankcardReq. On success it updates cached user data and finishes with
 * RESULT_OK. A static counter drives the SMS button countdown.
 */
package com.torbeno.android.hotshop.ui.activity.main.income;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.domain.income.SaveBankcardReq;
import com.torbeno.android.hotshop.domain.income.SaveBankcardResp;
import com.torbeno.android.hotshop.domain.usr.SendFindPwdSmsResp;
import com.torbeno.android.hotshop.domain.vo.IncomeMainVO;
import com.torbeno.android.hotshop.domain.vo.UserBankVO;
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

public class MyBankInfoActivity extends BaseActivity implements Refreshable,
		Saveable {
	private TextView bankNameView;
	private EditText cardNoEdit, smsCodeEdit, accountNameEdit,idCardEdit;
	/**
	 * True means a new card is being entered with an SMS code; false shows the stored card with
	 * its fields disabled and the SMS area hidden.
	 */
	private boolean addMode = true;
	/**
	 * Set from the stored card only in view mode by onPostStart, and cleared by refresh.
	 */
	private String bankCardId;
	private View smsArea;
	IncomeMainVO incomeInfo;
	/**
	 * Static, so one value is shared by every instance of this screen; it is reset to 60 on
	 * timeout and in onDestroy.
	 */
	static int countdown = 60;
	Button smsAuthButton;
	/**
	 * Each run while countdown is above zero shows the remaining seconds and reposts itself one
	 * second later. Starting from 60 it shows 60 down to 1, and the 61st run shows the timeout
	 * text and re-enables the button.
	 */
	final Runnable countdownTask = new Runnable() {

		@Override
		public final void run() {
			if (countdown > 0) {
				smsAuthButton.setText(Html.fromHtml(MyBankInfoActivity.this
						.getString(R.string.register_sms_auth_waiting_countdown,
								countdown)));
				countdown--;
				MyBankInfoActivity.this.postTaskDelayed(this, 1000);
			} else {
				smsAuthButton
						.setText(Html
								.fromHtml(MyBankInfoActivity.this
										.getString(
												R.string.register_sms_auth_waiting_timeout,
												String.valueOf(60))));
				smsAuthButton.setEnabled(true);
				countdown = 60;
				// Drops any still-pending post of this task so the countdown stops after the
				// reset.
				MyBankInfoActivity.this.removeTask(this);
			}
		}
	};

	@Override
	protected final void initViews() {
		setTopBarVisible(true);
		showBackButton();
		setTitleResource(true, R.string.myincome_my_bankcard);
		showLeftNav(R.drawable.ic_bar_bankcard);
		setLeftNavListener((Refreshable) this);
		setRightNavListener((Saveable) this);
		// In add mode the title set above is replaced, and the right button reads OK instead of
		// Modify.
		if (addMode) {
			setTitleResource(true, R.string.income_bankcard_add_title_tip);
			setRightNavIcon(true, R.string.common_ok);
		} else {
			setRightNavIcon(true, R.string.common_modify);
		}
	}

	@Override
	public final void save() {
		// In view mode nothing is validated; dialog 1003 asks for confirmation and then opens the
		// card-modify screen.
		if (!addMode) {
			// confirm save dialog
			showDialog(1003);
		} else {
			// valid becomes true only at the innermost branch. The checks run in order: account
			// name, ID card, bank name, card number, SMS code. The first failing check focuses its
			// field, shows a toast and stops.
			boolean valid = false;
			String accountNameTexts = accountNameEdit.getText().toString();
			if (StringUtils.isEmpty(accountNameTexts)) {
				accountNameEdit.requestFocus();
				CommonUtils.showShortToast(this,
						getString(R.string.income_bankcard_account_null_tip));
			} else if (accountNameTexts.length() > 64
					|| accountNameTexts.length() < 2) {
				accountNameEdit.requestFocus();
				CommonUtils.showShortToast(this,
						getString(R.string.income_bankcard_account_not_pass));
			} else {

				String idCardNumText = idCardEdit.getText().toString();
				if (StringUtils.isEmpty(idCardNumText)) {
					idCardEdit.requestFocus();
					CommonUtils.showShortToast(this,
							getString(R.string.income_bankcard_idcard_null_tip));
				} else if (!Validators.isIdCardNumber(idCardNumText)) {
					idCardEdit.requestFocus();
					CommonUtils.showShortToast(this,
							getString(R.string.income_bankcard_idcard_not_pass));
				} else {

					String bankNameTexts = bankNameView.getText().toString();
					if (StringUtils.isEmpty(bankNameTexts)) {
						bankNameView.requestFocus();
						CommonUtils.showShortToast(this,
								getString(R.string.income_bankcard_bank_null_tip));
					} else if (bankNameTexts.length() > 64
							|| bankNameTexts.length() < 2) {
						bankNameView.requestFocus();
						CommonUtils.showShortToast(this,
								getString(R.string.income_bankcard_bank_not_pass));
					} else {
						String cardNoTexts = cardNoEdit.getText().toString();
						if (StringUtils.isEmpty(cardNoTexts)) {
							cardNoEdit.requestFocus();
							CommonUtils.showShortToast(
									this,
									getString(R.string.income_bankcard_cardno_null_tip));
						} else if (!Validators.isDigitsOnly(cardNoTexts)) {
							cardNoEdit.requestFocus();
							CommonUtils.showShortToast(
									this,
									getString(R.string.income_bankcard_cardno_not_pass));
						} else {
	
							if (addMode) {
								String smsCodeTexts = smsCodeEdit.getText()
										.toString();
								if (StringUtils.isEmpty(smsCodeTexts)) {
									smsCodeEdit.requestFocus();
									CommonUtils.showShortToast(
											this,
											getString(R.string.income_bankcard_validno_null_tip));
								} else if (smsCodeTexts.length() != 6) {
									smsCodeEdit.requestFocus();
									CommonUtils.showShortToast(
											this,
											getString(R.string.income_bankcard_validno_not_pass));
								} else {
									valid = true;
								}
							} else {
								valid = true;
							}
						}
					}
				}
				
			}

			if (valid) {
				// The request is filled from the current field texts, read again rather than
				// reused from the checked locals.
				SaveBankcardReq req = new SaveBankcardReq();
				req.setAccountName(accountNameEdit.getText().toString());
				req.setAccountNumber(cardNoEdit.getText().toString());
				req.setOpeningBank(bankNameView.getText().toString());
				req.setIdCard(idCardEdit.getText().toString());
				if (addMode) {
					// The id is attached only when a stored card id is present.
					if (!StringUtils.isEmpty(bankCardId)) {
						req.setId(bankCardId);
					}
					req.setSmsCode(smsCodeEdit.getText().toString());
				}
				req.prepare();

				// When there is no request manager or no network, nothing is sent and no message
				// is shown.
				if (requestManager != null && networkConnected) {
					// The saving spinner stays up until one of the two callbacks removes it.
					showDialog(1001);
					requestManager.saveBankcard(
							req,
							new AustriaAsynchResponseHandler(requestManager) {

								@Override
								public final void onFailure(int statusCode,
										Header[] headers, byte[] responseBody,
										Throwable error) {
									// The toast shows the HTTP status code inside the save-failure
									// message.
									super.onFailure(statusCode, headers, responseBody, error);
									removeDialog(1001);
									CommonUtils
											.showShortToast(
													MyBankInfoActivity.this,
													MyBankInfoActivity.this
															.getString(
																	R.string.income_bankcard_save_failure_tip,
																	getString(
																			R.string.common_error_code_tip,
																			statusCode)));
								}

								@Override
								public final void onSuccess(int statusCode,
										Header[] headers, byte[] responseBody) {
									super.onSuccess(statusCode, headers, responseBody);
									removeDialog(1001);
									// An empty or unparseable body is reported as no server
									// response. Error code 200 without data, or any other code,
									// reports the server's extra info.
									if (responseBody != null && responseBody.length > 0) {
										String responseContent = new String(responseBody);
										SaveBankcardResp response = responseParser
												.parse(responseContent,
														SaveBankcardResp.class);
										if (response != null) {
											switch (response.getErrorCode()) {
											case 200: {
												if (response.getData() != null) {
													UserBankVO uv = response
															.getData();
													// Updating the cached income info lets other screens
													// that read UserDataManager see the new card without
													// reloading.
													if (MyBankInfoActivity.this.incomeInfo != null) {
														MyBankInfoActivity.this.incomeInfo
																.setMineBank(uv);
													}
													// The cached user's name and ID number are taken
													// from the server's reply, not from the form fields.
													UserDataManager
															.getInstance(
																	MyBankInfoActivity.this)
															.getUserInfo()
															.setName(
																	uv.getAccountName());
													UserDataManager
															.getInstance(
																	MyBankInfoActivity.this)
															.getUserInfo()
															.setIdCardNum(
																	uv.getIdCardNum());
													CommonUtils
															.showShortToast(
																	MyBankInfoActivity.this,
																	MyBankInfoActivity.this
																			.getString(R.string.income_bankcard_save_success_tip));
													// RESULT_OK tells the caller the card was saved
													// before this screen closes.
													MyBankInfoActivity.this
															.setResult(Activity.RESULT_OK);
													MyBankInfoActivity.this
															.finish();
												} else {
													CommonUtils
															.showShortToast(
																	MyBankInfoActivity.this,
																	MyBankInfoActivity.this
																			.getString(
																					R.string.income_bankcard_save_failure_tip,
																					getString(
																							R.string.common_error_info_tip,
																							response.getMoreInfo())));
												}
											}
												break;
											default:
												CommonUtils
														.showShortToast(
																MyBankInfoActivity.this,
																MyBankInfoActivity.this
																		.getString(
																				R.string.income_bankcard_save_failure_tip,
																				getString(
																						R.string.common_error_info_tip,
																						response.getMoreInfo())));
												break;
											}
										} else {
											CommonUtils
													.showShortToast(
															MyBankInfoActivity.this,
															MyBankInfoActivity.this
																	.getString(
																			R.string.income_bankcard_save_failure_tip,
																			getString(
																					R.string.common_error_info_tip,
																					getString(R.string.server_no_response))));
										}
									} else {
										CommonUtils
												.showShortToast(
														MyBankInfoActivity.this,
														MyBankInfoActivity.this
																.getString(
																		R.string.income_bankcard_save_failure_tip,
																		getString(
																				R.string.common_error_info_tip,
																				getString(R.string.server_no_response))));
									}
								}
							});
				}
			}

		}
	}

	@Override
	public final void refresh() {
		// Clears the stored id and closes the screen without saving.
		bankCardId = null;
		finish();
	}

	@Override
	protected final void bindListeners() {
		// The content view is set here, so loadData's findViewById calls depend on this hook
		// running first.
		setContentView(R.layout.activity_myincome_bankcard_edit);
	}

	@Override
	protected final void loadData() {
		smsArea = findViewById(R.id.myincome_bankcard_sms_area);
		if (!addMode) {
			// View mode needs no SMS code, so its input area is hidden.
			smsArea.setVisibility(View.GONE);
		}
		accountNameEdit = ((EditText) findViewById(R.id.myincome_bankcard_accountname));
		bankNameView = ((TextView) findViewById(R.id.myincome_bankcard_bankname));
		cardNoEdit = ((EditText) findViewById(R.id.myincome_bankcard_cardno));
		smsCodeEdit = ((EditText) findViewById(R.id.myincome_bankcard_sms_authcode));
		smsAuthButton = ((Button) findViewById(R.id.myincome_bankcard_sms_auth_auth_code_countdown));
		idCardEdit = ((EditText) findViewById(R.id.myincome_bankcard_idcard));
	}

	@Override
	protected final void onPreCreate() {
		if (getIntent() != null) {
			// Without the extra the screen stays in add mode.
			addMode = getIntent().getBooleanExtra("ADD_MODE", true);
		}
		// May be null, which onPostStart and the save callback both check before use.
		incomeInfo = UserDataManager.getInstance(this).getIncomeMain();
	}

	@Override
	protected final void onViewsReady() {
		bankNameView.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v) {
				ActivityNavigator.startBankList(MyBankInfoActivity.this);
			}
		});
	}

	@Override
	protected final void onPostStart() {
		// Fields are filled only in view mode when a stored card exists. Name and ID use their
		// display forms, while card number and bank name are shown as stored.
		if (incomeInfo != null && incomeInfo.getMineBank() != null
				&& !addMode) {
			UserBankVO ubv = incomeInfo.getMineBank();
			bankCardId = ubv.getId();
			if (!StringUtils.isEmpty(ubv.getAccountName())) {
				String accountName = ubv.getAccountNameForShow();
				accountNameEdit.setText(accountName);
				// The cursor is placed after the text so it sits at the end of the field.
				accountNameEdit.setSelection(accountName.length());
			} else {
				accountNameEdit.setText("");
			}
			String idCardNum = ubv.getIdCardNumForShow();
			if(StringUtils.isNotEmpty(idCardNum)){
				idCardEdit.setText(idCardNum);
				idCardEdit.setSelection(idCardNum.length());
			}else{
				idCardEdit.setText("");
				// An empty stored ID number leaves the ID field blank and disabled.
				idCardEdit.setEnabled(false);
			}
			if (!StringUtils.isEmpty(ubv.getAccountNumber())) {
				String accountNumber = ubv.getAccountNumber();
				cardNoEdit.setText(accountNumber);
				cardNoEdit.setSelection(accountNumber.length());
			} else {
				cardNoEdit.setText("");
			}
			if (!StringUtils.isEmpty(ubv.getOpeningBank())) {
				String name = ubv.getOpeningBank();
				bankNameView.setText(name);
			} else {
				bankNameView.setText("");
			}
		}
		// In view mode all four inputs are locked, even when no stored card was found.
		if (!addMode) {
			bankNameView.setEnabled(false);
			cardNoEdit.setEnabled(false);
			accountNameEdit.setEnabled(false);
			idCardEdit.setEnabled(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code from any child screen becomes this screen's result, until save or a
		// later result replaces it.
		setResult(resultCode);
		switch (requestCode) {
		case 2:
			// Only request code 2 with RESULT_OK is handled. The chosen bank name is read from the
			// "bank" extra and shown in the bank field.
			if (resultCode == Activity.RESULT_OK) {
				String bankName = data.getStringExtra("bank");
				bankNameView.setText(bankName);
			}
			break;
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

		// Spinner shown while the save request is in flight.
		case 1001:
			dialog = new LoadingDialog(this,
					getString(R.string.common_dialog_saveing));
			break;
		// Spinner shown while onResendSms waits for its reply.
		case 1002:
			dialog = new LoadingDialog(this,
					getString(R.string.common_dialog_process));
			break;
		case 1003:
			// The first listener confirms and opens the card-modify screen; the second only
			// dismisses. Both remove the dialog so it is rebuilt the next time it is shown.
			dialog = new ConfirmDialog(this, new View.OnClickListener() {

				@Override
				public final void onClick(View v) {
					removeDialog(1003);
					ActivityNavigator.startMyCardModify(MyBankInfoActivity.this);
				}
			}, new View.OnClickListener() {

				@Override
				public final void onClick(View v) {
					removeDialog(1003);
				}
			}, getString(R.string.myincome_confirm_modify_bankcard));

			break;
		default:
			// Ids other than 1001, 1002 and 1003 are handled by the base class.
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resetting the shared counter lets the next instance start at 60. Removing the task stops
		// a pending tick from touching this screen's views.
		countdown = 60;
		removeTask(countdownTask);
	}

	/**
	 * Does nothing while offline or without a request manager. Otherwise it shows spinner 1002 and
	 * waits for the server's reply, and a failed request closes the screen.
	 */
	public void onResendSms(View v) {
		if (requestManager != null && networkConnected) {
			showDialog(1002);
			requestManager
					.getIncomeDetail(new AustriaAsynchResponseHandler(
							requestManager) {

						@Override
						public final void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							super.onFailure(statusCode, headers, responseBody, error);
							removeDialog(1002);
							MyBankInfoActivity.this.finish();
						}

						@Override
						public final void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							super.onSuccess(statusCode, headers, responseBody);
							removeDialog(1002);
							if (responseBody != null && responseBody.length > 0) {
								String responseContent = new String(responseBody);
								SendFindPwdSmsResp response = responseParser
										.parse(responseContent,
												SendFindPwdSmsResp.class);
								if (response != null) {
									// Only error code 200 returns early. Any other code, a null
									// parse or an empty body falls through to finish.
									switch (response.getErrorCode()) {
									case 200: {
										if (smsAuthButton.getVisibility() != View.VISIBLE) {
											smsAuthButton
													.setVisibility(View.VISIBLE);
										}
										// The button stays disabled until countdownTask reaches
										// zero and re-enables it.
										smsAuthButton.setEnabled(false);
										CommonUtils
												.showToast(
														MyBankInfoActivity.this,
														"短信发送请求已发送，请等待接受短信",
														1);
										// Starts the countdown, which then reposts itself every
										// second.
										postTask(countdownTask);
									}
										return;
									default:
										break;
									}
								}
							}
							MyBankInfoActivity.this.finish();
						}
					});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because onPostStart runs again on every resume, fields in view mode are reset to the
		// stored card each time the screen comes back.
		onPostStart();
	}

}
