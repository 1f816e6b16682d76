/*
 * Lets a logged-in user change their password by entering the old password, the new one and a
 * confirmation. The OK button in the top bar and the Enter key on the confirmation field both call
 * submitPassword. That method checks the network and login state, then checks the three fields. It
 * sends both passwords, encoded, through requestManager.changePassword. The response callback runs
 * its work through postTask. On success it clears the fields, saves the encoded new password to
 * the stored user record and closes the screen. Dialog id 1001 links showDialog, removeDialog and
 * onCreateDialog.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.db.dao.UserDao;
import com.torbeno.android.hotshop.domain.usr.ChangePwdReq;
import com.torbeno.android.hotshop.domain.usr.ChangePwdResp;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.network.parser.impl.JsonResponseParser;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.PasswordEncoder;
import com.torbeno.android.hotshop.util.StringUtils;

import org.apache.http.Header;

/**
 * 修改密码，须是已登录的状态，提供旧密码
 */
public class ModifyPwdActivity extends BaseActivity implements Saveable{
	
	/**
	 * Sets up the top bar: a back button, a title, and an OK button whose listener is this
	 * activity, so tapping OK reaches save(). The back listener hides the soft keyboard for each
	 * of the three fields before finishing, so the keyboard is not left open over the previous
	 * screen.
	 */
	@Override
	protected void initViews() {
		this.setTopBarVisible(true);
		this.showBackButton();
		this.setTitleResource(true, R.string.modify_pwd_title_tip);
		this.showLeftNav(R.drawable.ic_bar_passwd);
		this.setRightNavIcon(true, R.string.common_ok);
		this.setRightNavListener(this);
		this.setBackListener(new Closable() {
			
			@Override
			public void close() {
				CommonUtils.hideSoftInput(ModifyPwdActivity.this, oldPwdEdit);
				CommonUtils.hideSoftInput(ModifyPwdActivity.this, newPwdEdit);
				CommonUtils.hideSoftInput(ModifyPwdActivity.this, confirmPwdEdit);
				ModifyPwdActivity.this.finish();
			}
		});
	}
	/**
	 * Called by the top bar's OK button, because initViews registered this activity as the right
	 * nav listener.
	 */
	@Override
	public void save() {
		this.submitPassword();
	}
	@Override
	protected void bindListeners() {
		// Only sets the layout; the findViewById calls in loadData depend on it being in place
		// first.
		this.setContentView(R.layout.activity_modify_pwd);
	}
	/**
	 * The three password fields stay null until loadData assigns them.
	 */
	EditText oldPwdEdit;
	EditText newPwdEdit;
	EditText confirmPwdEdit;
	@Override
	protected void loadData() {
		this.oldPwdEdit = (EditText)this.findViewById(R.id.modify_oldpwd_et);
		this.newPwdEdit = (EditText)this.findViewById(R.id.modify_pwd_newpwd_et);
		this.confirmPwdEdit = (EditText)this.findViewById(R.id.modify_pwd_newpwd_confirm_et);
		// Opens the keyboard on the old-password field, so typing can start straight away.
		CommonUtils.showSoftInput(this, this.oldPwdEdit);
	}
	@Override
	protected void onViewsReady() {
		// Enter on the confirmation field submits the form. The check on ACTION_DOWN means one key
		// press submits once, not again on key up. Returning true consumes only that down event.
		confirmPwdEdit.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean processed = false;
				if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
					submitPassword();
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
	
	/**
	 * Runs the checks in a fixed order, and the first one that fails stops the submit: network,
	 * login, old password present, new password present, confirmation present, confirmation
	 * matches. A missing login opens the login screen instead of showing a toast.
	 */
	final void submitPassword() {
		
		boolean ready = true;
		if (!this.networkConnected) {
			ready = false;
			CommonUtils.showToastRes(this, R.string.common_network_unavaiable);
		} else if (this.getAppApplication() == null || !this.getAppApplication().isLoggedIn()) {
			
			ready = false;
			ActivityNavigator.startLogin((Context) this, (Integer) null, (Integer) null);
		}
		// Each field failure focuses that field and shows its own toast. For example, new "abc"
		// with confirmation "abd" passes the empty checks but fails the equality check, so the
		// confirmation field gets focus.
		if (ready) {
			if (StringUtils.isEmpty(this.oldPwdEdit.getText().toString())) {
				
				ready = false;
				this.oldPwdEdit.requestFocus();
				CommonUtils.showToastRes(this, R.string.modify_pwd_oldpwd_need);
			} else {
				final String newPwd = this.newPwdEdit.getText().toString();
				if (StringUtils.isEmpty(newPwd)) {
					
					ready = false;
					this.newPwdEdit.requestFocus();
					CommonUtils.showToastRes(this, R.string.modify_pwd_newpwd_need);
				} else {
					final String confirmPwd = this.confirmPwdEdit.getText().toString();
					if (StringUtils.isEmpty(confirmPwd)) {
						
						ready = false;
						this.confirmPwdEdit.requestFocus();
						CommonUtils.showToastRes(this, R.string.modify_pwd_newpwd_confirm_need);
					} else if (!newPwd.equals(confirmPwd)) {
						
						ready = false;
						this.confirmPwdEdit.requestFocus();
						CommonUtils.showToastRes(this, R.string.modify_pwd_newpwd_confirm_no_match);
					}
				}
			}
			
			// If requestManager is null, no request is sent and no message is shown.
			if (ready && this.requestManager != null) {
				
				final String oldPwd = this.oldPwdEdit.getText().toString();
				final String newPwd = this.newPwdEdit.getText().toString();
				ChangePwdReq req = new ChangePwdReq();
				// Both passwords go to the server only in encoded form. The encoded new password
				// is kept in encodedNewPwd so the success path can store that same value locally.
				req.setOldPwd(PasswordEncoder.encode(oldPwd));
				final String encodedNewPwd = PasswordEncoder.encode(newPwd);
				req.setNewPwd(encodedNewPwd);
				
				// Id 1001 must match the case in onCreateDialog and the removeDialog calls in both
				// callbacks.
				this.showDialog(1001);
				this.requestManager.changePassword(
						req, 
						new AustriaAsynchResponseHandler(this.requestManager){
							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								super.onFailure(statusCode, headers, responseBody, error);
								// Both callbacks hand their work to postTask and remove the
								// loading dialog before showing any message.
								postTask(new Runnable(){

									@Override
									public void run() {
										removeDialog(1001);
										CommonUtils.showShortToast(ModifyPwdActivity.this, ModifyPwdActivity.this.getString(R.string.modify_pwd_failure_tip));
									}
								});
							}
							
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, final byte[] responseBody) {
								super.onSuccess(statusCode, headers, responseBody);
								postTask(new Runnable(){

									@Override
									public void run() {
										removeDialog(1001);
										// Only an error code of 200 with getData() true counts as
										// success. An empty body or a response that parses to null
										// shows the generic failure tip. Any other code, or 200
										// with false, shows the server's moreInfo text.
										if (responseBody != null && responseBody.length > 0) {
											
											final String json = new String(responseBody);
											final ChangePwdResp resp = new JsonResponseParser().parse(json, ChangePwdResp.class);
											if (resp != null) {
												switch(resp.getErrorCode()) {
												case 200:
													if (resp.getData()) {
														oldPwdEdit.setText("");
														newPwdEdit.setText("");
														confirmPwdEdit.setText("");

														// Puts the encoded new password into the cached user
														// and writes it back through UserDao.addUser, so the
														// stored credentials match what the server now
														// expects.
														final UserInfoVO user = UserDataManager.getInstance(ModifyPwdActivity.this).getUserInfo();
														user.setPasswd(encodedNewPwd);
														
														UserDao userDao = new UserDao(getBaseContext());
														userDao.addUser(user);
														
														CommonUtils.showShortToast(ModifyPwdActivity.this, ModifyPwdActivity.this.getString(R.string.modify_pwd_success_tip));
														CommonUtils.hideSoftInput(ModifyPwdActivity.this, oldPwdEdit);
														CommonUtils.hideSoftInput(ModifyPwdActivity.this, newPwdEdit);
														CommonUtils.hideSoftInput(ModifyPwdActivity.this, confirmPwdEdit);
														ModifyPwdActivity.this.finish();
													} else {
														// 处理业务流程失败
														CommonUtils.showShortToast(ModifyPwdActivity.this, ModifyPwdActivity.this.getString(R.string.modify_pwd_failure_with_info_tip, resp.getMoreInfo()));
													}
													break;
												default:
													// 打印说明信息
													CommonUtils.showShortToast(ModifyPwdActivity.this, ModifyPwdActivity.this.getString(R.string.modify_pwd_failure_with_info_tip, resp.getMoreInfo()));
													break;
												}
											} else {
												CommonUtils.showShortToast(ModifyPwdActivity.this, ModifyPwdActivity.this.getString(R.string.modify_pwd_failure_tip));
											}
										} else {
											// 数据异常
											CommonUtils.showShortToast(ModifyPwdActivity.this, ModifyPwdActivity.this.getString(R.string.modify_pwd_failure_tip));
										}
									}
								});
							}
						}
					 );
				
			}
		}
	}
	/**
	 * Builds the "submitting" loading dialog for id 1001; any other id goes to the default
	 * handling.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		switch(id) {
		case 1001:
			Dialog dialog = new LoadingDialog(this, this.getString(R.string.common_dialog_submitting));
			return dialog;
		}
		return super.onCreateDialog(id, args);
	}
}
