/*
 * Request for a registration SMS code; setMobile stores the phone number and passes the same
 * string to add as "mobile".
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 获取注册短信验证码
 */
public class GetAuthCodeReq extends BaseRequest {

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
