/*
 * Request that sends a password-recovery SMS; setMobile keeps the number and hands the same string
 * to add as "mobile".
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 发送找回密码短信
 */
public class SendFindPwdSmsReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	// 手机号
	private String mobile;

	// getter and setter
	public String getMobile() {
		return this.mobile;
	}

	public void setMobile(final String mobile) {
		this.mobile = mobile;
		super.add("mobile", mobile);
	}

}
