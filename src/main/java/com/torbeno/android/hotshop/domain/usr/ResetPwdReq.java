package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class ResetPwdReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	// 手机号
	private String            phone;

	// 短信验证码
	private String            code;

	// 重置密码
	private String            passwd;

	// getter and setter
	public String getCode() {
		return this.code;
	}

	public String getPasswd() {
		return this.passwd;
	}

	public String getPhone() {
		return this.phone;
	}

	public void setCode(final String code) {
		// Like the other requests, these setters store the value and call add, so
		// each value becomes a request parameter.
		this.code = code;
		add("code", code);
	}

	public void setPasswd(final String passwd) {
		this.passwd = passwd;
		add("passwd", passwd);
	}

	public void setPhone(final String phone) {
		this.phone = phone;
		add("phone", phone);
	}

}
