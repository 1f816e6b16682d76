/*
 * Edits an existing Alipay account and name, but only with an SMS code. Once setup completes with
 * user info present, it asks for a code. A 200 reply reveals and disables the send button and
 * starts a 60-second countdown. Any other outcome of that request closes the screen. save()
 * validates account, name and a six-character code, then opens confirm dialog 1002. Confirming
 * runs saveAlipay, which sends the values captured by save(). On success it stores the returned
 * record on incomeMain and finishes with RESULT_OK, which MyAlipayInfoActivity reacts to by
 * reloading. The static smsCountdown and sendSmsButton are shared between the request callback and
 * the countdown task.
 */
package com.torbeno.android.hotshop.ui.activity.main.income;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.domain.income.SaveAlipayInfoReq;
import com.torbeno.android.hotshop.domain.income.SaveAlipayInfoResp;
import com.torbeno.android.hotshop.domain.usr.SendFindPwdSmsResp;
import com.torbeno.android.hotshop.domain.vo.IncomeMainVO;
import com.torbeno.android.hotshop.domain.vo.UserAliPayVO;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import org.apache.http.Header;

/**
 * 修改支付宝信息
 * 
 */

public class MyAlipayModifyActivity extends BaseActivity implements Saveable {

	/**
	 * A code is requested automatically on opening only when userInfo was loaded. Otherwise no
	 * request is made here.
	 */
	@Override
	protected final void onSetupComplete() {
		if (userInfo != null) {
			requestSmsCode();
		}
	}   
    
    /**
     * The call goes through requestManager.getIncomeDetail, and its body is parsed as
     * SendFindPwdSmsResp. With no requestManager or no network nothing is sent and no dialog is
     * shown.
     */
    final void requestSmsCode() {
        if (requestManager != null && networkConnected) {
            showDialog(1003);
            requestManager.getIncomeDetail(new AustriaAsynchResponseHandler(requestManager) {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    removeDialog(1003);
                    if (responseBody != null && responseBody.length > 0) {
                        String json = new String(responseBody);
                        SendFindPwdSmsResp resp = responseParser.parse(
                                json, SendFindPwdSmsResp.class);
                        if (resp != null) {
                            // Only errorCode 200 returns early and keeps the screen open. Any
                            // other code, an empty body or an unparsable body falls through to
                            // finish().
                            switch (resp.getErrorCode()) {
                                case 200:
                                    if (sendSmsButton.getVisibility() != View.VISIBLE) {
                                        sendSmsButton.setVisibility(View.VISIBLE);
                                    }
                                    // The button stays disabled, with black text, until
                                    // countdownRunnable reaches zero and enables it again.
                                    sendSmsButton.setEnabled(false);
                                    sendSmsButton.setTextColor(Color.BLACK);
                                    CommonUtils.showToast(
                                        MyAlipayModifyActivity.this,
                                        "短信发送请求已发送，请等待接受短信", 1);
                                    postTask(countdownRunnable);
                                    return;
                                default:
                                    break;
                            }
                        }
                    }
                    // 短信未能发送时关闭页面
                    finish();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    removeDialog(1003);
                    finish();
                }
            });
        }
    }

	@Override
	protected final void initViews() {
        showBackButton();
        setTitleResource(true, R.string.myincome_account_alipay);
        setRightNavIcon(true, R.string.common_ok);
        showLeftNav(R.drawable.ic_bar_alipay);
        setRightNavListener(this);
	}

    /**
     * Checks run in order: trimmed account, trimmed name, then the code. The code is not trimmed
     * and must be exactly six characters, so "12345" fails with the not_pass toast and spaces
     * count toward the six.
     */
    @Override
    public final void save() {
    	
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
            
        } else {
            smsCode = smsCodeEditText.getText().toString();
            if (StringUtils.isEmpty(smsCode)) {
                validDone = false;
                smsCodeEditText.requestFocus();
                CommonUtils.showShortToast(this, getString(
                        R.string.income_bankcard_validno_null_tip));
            } else if (smsCode.length() != 6) {
                validDone = false;
                smsCodeEditText.requestFocus();
                CommonUtils.showShortToast(this, getString(
                        R.string.income_bankcard_validno_not_pass));
            }
        }
        
        /** 弹出确认修改对话框 */
		if (validDone) {
			// Passing validation only opens the confirm dialog; the save itself runs from that
			// dialog's confirm button.
			showDialog(1002);
		}
    }

	@Override
	protected final void bindListeners() {
		setContentView(R.layout.activity_myincome_alipay_edit);
	}

	/**
	 * Unlike the info screen, account and name are pre-filled but left editable. The send button
	 * disables itself as soon as it is tapped, so repeated taps cannot stack requests before the
	 * countdown takes over.
	 */
	@Override
	protected final void loadData() {
        phoneText = (TextView) findViewById(R.id.mycard_modify_sms_send_phone);
        phoneText.setText(userInfo.getPhone());
        smsCodeEditText = (EditText) findViewById(R.id.mycard_modify_sms_send_code_et);
        sendSmsButton = (Button) findViewById(R.id.mycard_modify_sms_send_btn);
        // A manual resend reuses requestSmsCode, so a failed resend also closes the screen.
        sendSmsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				sendSmsButton.setTextColor(Color.WHITE);
				requestSmsCode();
			}
        });
        
		accountEditText = (EditText) findViewById(R.id.account_et);
		nameEditText = (EditText) findViewById(R.id.name_et);
		if (mineAlipay != null && mineAlipay.getAccount() != null) {
			accountEditText.setText(mineAlipay.getAccount());
		}
		if (mineAlipay != null && mineAlipay.getName() != null) {
			nameEditText.setText(mineAlipay.getName());
		}
	}

	@Override
	protected final void onPreCreate() {
		// userInfo supplies the phone number that loadData shows and gates the automatic SMS
		// request.
		userInfo = UserDataManager.getInstance(this).getUserInfo();
		incomeMain = UserDataManager.getInstance(this).getIncomeMain();
		mineAlipay = incomeMain.getMineAlipay();
	}

	/**
	 * Uses the account, name and smsCode captured by the last save() call rather than reading the
	 * fields again. The id is added only when a record exists.
	 */
	protected final void saveAlipay() {
		/** 保存支付宝信息至服务端 */
		SaveAlipayInfoReq req = new SaveAlipayInfoReq();
		if (mineAlipay != null) {
			req.setId(mineAlipay.getId());
		}
		req.setAccount(account);
		req.setName(name);
		req.setSmsCode(smsCode);
		if (requestManager != null && networkConnected) {
            showDialog(1001);
			requestManager.saveAlipayInfo(req, new AustriaAsynchResponseHandler(requestManager) {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					super.onSuccess(statusCode, headers, responseBody);
                    removeDialog(1001);
					if (responseBody != null && responseBody.length > 0) {
						String json = new String(responseBody);
						SaveAlipayInfoResp resp = responseParser.parse(json, 
								SaveAlipayInfoResp.class);
						if (resp != null && resp.getData() != null) {
							mineAlipay = resp.getData();
							incomeMain.setMineAlipay(mineAlipay);
							setResult(RESULT_OK);
							finish();
						} else {
							// When the response parses but has no data, the server's moreInfo text
							// is shown; only an unparsable response falls back to the generic
							// failure string.
							CommonUtils.showShortToast(MyAlipayModifyActivity.this,
									resp != null ? resp.getMoreInfo() : getString(
										R.string.common_failure));
						}
					} else {
						CommonUtils.showShortToast(MyAlipayModifyActivity.this,
								getString(R.string.common_failure));
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					super.onFailure(statusCode, headers, responseBody, error);
					removeDialog(1001);
					CommonUtils.showShortToast(MyAlipayModifyActivity.this,
							getString(R.string.common_failure));
				}
			});
		}
	}
	
    /**
     * 1001 is the spinner for the save, and 1002 confirms the modify. Id 1003, shown by
     * requestSmsCode, is not handled here and goes to the base class.
     */
    @Override
    protected Dialog onCreateDialog(final int id, final Bundle args) {
        Dialog dialog = null;
        switch (id) {
        case 1001:		// 加载中
            dialog = new LoadingDialog(this, getString(R.string.common_dialog_loading));
            break;
        case 1002:	// 维护支付宝账号
        	dialog = new ConfirmDialog(this, new View.OnClickListener() {	// 修改
				@Override
				public void onClick(View v) {
					removeDialog(1002);
					saveAlipay();
				}
			}, new View.OnClickListener() {	// 取消
				@Override
				public void onClick(View v) {
					removeDialog(1002);
				}
			}, getString(R.string.myincome_confirm_modify_alipay));
        	break;
		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
        return dialog;
    }
    
    /** 输入框 - 账号 */
	private EditText accountEditText;
	/** 输入框 - 姓名 */
	private EditText nameEditText;
	/** 账号 */
	private String account;
	/** 姓名 */
	private String name;
    /** 输入框 - 短信码 */
    private EditText smsCodeEditText;
    /** 发送短信按钮 */
    Button sendSmsButton;

	/** 文本域 - 手机号码 */
	private TextView phoneText;
	/** 短信码 */
	private String smsCode;
	/** 用户信息 */
	private UserInfoVO userInfo;
	/** 短信重发倒计时秒数 */
	static int smsCountdown = 60;
	/** 短信发送 - 倒计时任务 */
	final Runnable countdownRunnable = new Runnable() {
		// Each tick shows the current value, decrements it and reposts itself after 1000 ms. From
		// 60 the button shows 60 down to 1 over about a minute. At 0 the tick restores the label,
		// enables the button and resets the count.
		@Override
		public final void run() {
			if (smsCountdown > 0) {
				sendSmsButton.setText(String.valueOf(smsCountdown));
				smsCountdown--;
				postTaskDelayed(this, 1000L);
			} else {
				sendSmsButton.setText(getString(R.string.myincome_modify_bank_send));
				sendSmsButton.setEnabled(true);		// 短信发送倒数结束按钮可用
				sendSmsButton.setTextColor(Color.WHITE);
				smsCountdown = 60;
				removeTask(this);
			}
		}
	};
	/** 收入主页数据 */
	IncomeMainVO incomeMain = null;
	/** 登录用户的支付宝帐号数据 */
	UserAliPayVO mineAlipay = null;
  
}
