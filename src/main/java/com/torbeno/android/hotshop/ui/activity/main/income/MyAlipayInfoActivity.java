/*
 * Shows the signed-in user's stored Alipay account and name and lets the user add one or hand off
 * to MyAlipayModifyActivity to change it. Fields the record already holds are filled in and
 * locked. The right nav button leads to save(), which asks for confirmation: in add mode
 * confirming runs saveAlipay and posts the entry, otherwise confirming opens the modify screen for
 * a result. incomeMain and mineAlipay are the shared state, read from UserDataManager before the
 * views are built and read again when the modify screen returns RESULT_OK.
 */
package com.torbeno.android.hotshop.ui.activity.main.income;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.domain.income.SaveAlipayInfoReq;
import com.torbeno.android.hotshop.domain.income.SaveAlipayInfoResp;
import com.torbeno.android.hotshop.domain.vo.IncomeMainVO;
import com.torbeno.android.hotshop.domain.vo.UserAliPayVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import org.apache.http.Header;

/**
 * 支付宝信息详情
 * 
 */

public class MyAlipayInfoActivity extends BaseActivity implements Saveable {

	/**
	 * The right button reads OK while no complete Alipay record exists (add mode) and Modify once
	 * both name and account are stored; isAlipayIncomplete decides which.
	 */
	@Override
	protected final void initViews() {
        showBackButton();
        setTitleResource(true, R.string.myincome_account_alipay);
        if (isAlipayIncomplete()) {
            setRightNavIcon(true, R.string.common_ok);
        } else {
            setRightNavIcon(true, R.string.common_modify);
        }
        showLeftNav(R.drawable.ic_bar_alipay);
        setRightNavListener(this);
	}

    /**
     * Dialog 1002 is the only path to saveAlipay and dialog 1003 the only path to the modify
     * screen, so which one the user reaches depends on isAlipayIncomplete at the moment of the
     * tap.
     */
    @Override
    public final void save() {
        if (isAlipayIncomplete()) {
            showDialog(1002);
        } else {
            showDialog(1003);
        }
    }

	/**
	 * Only the layout is set here; loadData's findViewById calls need this layout to be in place
	 * before they run.
	 */
	@Override
	protected final void bindListeners() {
		setContentView(R.layout.activity_myincome_alipay);
	}

	@Override
	protected final void loadData() {
		accountEditText = (EditText) findViewById(R.id.account_et);
		nameEditText = (EditText) findViewById(R.id.name_et);
		// Each field is locked on its own, and the check is for null rather than empty. So a
		// record with an account but a null name locks only the account, and an empty stored value
		// still disables its field.
		if (mineAlipay != null && mineAlipay.getAccount() != null) {
			accountEditText.setText(mineAlipay.getAccount());
			accountEditText.setEnabled(false);		// 首次获取不可编辑
		}
		if (mineAlipay != null && mineAlipay.getName() != null) {
			nameEditText.setText(mineAlipay.getName());
			nameEditText.setEnabled(false);			// 首次获取不可编辑
		}
	}

	@Override
	protected final void onPreCreate() {
		// mineAlipay stays null when there is no income data; isAlipayIncomplete treats null as add
		// mode.
		incomeMain = UserDataManager.getInstance(this).getIncomeMain();
        if (incomeMain != null) {
            mineAlipay = incomeMain.getMineAlipay();
        }
	}

	/**
	 * Checks the trimmed account first and then the trimmed name, so at most one toast appears per
	 * attempt. It sends the request only when both checks pass.
	 */
	protected final void saveAlipay() {
		/** 数据校验 */
        boolean validDone = true;
		account = accountEditText.getText().toString().trim();
		name = nameEditText.getText().toString().trim();
		if (StringUtils.isEmpty(account)) {
			validDone = false;
            CommonUtils.showToastRes(this, R.string.myincome_alipay_input);
		} else if (StringUtils.isEmpty(name)) {
			validDone = false;
            CommonUtils.showToastRes(this, R.string.income_bankcard_account_null_tip);
        }
		/** 保存支付宝信息至服务端 */
		if (validDone) {
			SaveAlipayInfoReq req = new SaveAlipayInfoReq();
			// With no existing record no id is set, so the request carries only account and name.
			if (mineAlipay != null) {
				req.setId(mineAlipay.getId());
			}
			req.setAccount(account);
			req.setName(name);
			// With no requestManager or no network nothing is sent and no message is shown.
			if (requestManager != null && networkConnected) {
                showDialog(1001);
				requestManager.saveAlipayInfo(req, new AustriaAsynchResponseHandler(requestManager) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
                        // The loading dialog is removed before parsing, so it closes on every
                        // success branch.
                        removeDialog(1001);
						if (responseBody != null && responseBody.length > 0) {
							String json = new String(responseBody);
							SaveAlipayInfoResp resp = responseParser.parse(json, 
									SaveAlipayInfoResp.class);
							// A response counts as saved only if it parses and carries data. The
							// returned record replaces mineAlipay and is stored on incomeMain
							// before RESULT_OK and finish.
							if (resp != null && resp.getData() != null) {
								mineAlipay = resp.getData();
								incomeMain.setMineAlipay(mineAlipay);
								setResult(RESULT_OK);
								finish();
							} else {
								CommonUtils.showShortToast(MyAlipayInfoActivity.this,
										getString(R.string.common_failure));
							}
						} else {
							CommonUtils.showShortToast(MyAlipayInfoActivity.this,
									getString(R.string.common_failure));
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						removeDialog(1001);
						CommonUtils.showShortToast(MyAlipayInfoActivity.this,
								getString(R.string.common_failure));
					}
				});
			}
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The modify screen's result code is passed straight on as this activity's result, so the
        // caller also sees RESULT_OK after a modify, even though this screen stays open.
        setResult(resultCode);
        if (resultCode == RESULT_OK) {
        	// Reads the record again from UserDataManager and re-runs loadData, so the fields show
        	// the modified values and are locked again.
        	incomeMain = UserDataManager.getInstance(this).getIncomeMain();
			mineAlipay = incomeMain.getMineAlipay();
        	loadData();
        }
    }
	
    /**
     * Dialog ids: 1001 is the loading spinner, 1002 confirms an add, 1003 confirms a modify. Any
     * other id goes to the base class.
     */
    @Override
    protected Dialog onCreateDialog(final int id, final Bundle args) {
        Dialog dialog = null;
        switch (id) {
        case 1001:		// 加载中
            dialog = new LoadingDialog(this, getString(R.string.common_dialog_loading));
            break;
        case 1002:		// 添加支付宝账号
        	dialog = new ConfirmDialog(this, new View.OnClickListener() {	// 是
				@Override
				public void onClick(View v) {
					removeDialog(1002);
					saveAlipay();
				}
			}, new View.OnClickListener() {	// 否
				@Override
				public void onClick(View v) {
					removeDialog(1002);
				}
			}, getString(R.string.myincome_confirm_add_alipay));
        	break;
        case 1003:	// 维护支付宝账号
        	dialog = new ConfirmDialog(this, new View.OnClickListener() {	// 修改
				@Override
				public void onClick(View v) {
					removeDialog(1003);
		        	if (MyAlipayInfoActivity.this != null) {
		        		Intent intent = new Intent(MyAlipayInfoActivity.this,
		        				MyAlipayModifyActivity.class);
		        		// Request code 0 is not checked in onActivityResult, which reacts only to
		        		// resultCode.
		        		startActivityForResult(intent, 0);
		        	}
				}
			}, new View.OnClickListener() {	// 取消
				@Override
				public void onClick(View v) {
					removeDialog(1003);
				}
			}, getString(R.string.myincome_confirm_modify_alipay));
        	break;
		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
        return dialog;
    }
    
	/** 是否尚未填写完整的支付宝信息 */
	private boolean isAlipayIncomplete() {
		// Returns true when there is no record or when either name or account is empty. For
		// example, name "A" with account "" gives true, so the button reads OK and save() offers
		// the add dialog.
		return mineAlipay == null ? true : (StringUtils.isEmpty(mineAlipay.getName())
				|| StringUtils.isEmpty(mineAlipay.getAccount())) ? true : false;
	}

	/** 输入框 - 账号 */
	private EditText accountEditText;
	/** 输入框 - 姓名 */
	private EditText nameEditText;
	/** 账号 */
	private String account;
	/** 姓名 */
	private String name;
	/** 收入主页数据 */
	IncomeMainVO incomeMain = null;
	/** 登录用户的支付宝帐号数据 */
	UserAliPayVO mineAlipay = null;

}
