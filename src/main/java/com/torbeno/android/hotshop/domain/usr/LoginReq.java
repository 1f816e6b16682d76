/*
 * Login request; setUsername and setPassword each keep their field and pass the value unchanged to
 * the inherited add under "username" and "password", so these setters never transform the
 * password.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 登录
 */
public class LoginReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	// 用户名（手机号）
	private String username;

	// 密码（已编码）
	private String password;

	// getter and setter
	public String getUsername() {
		return this.username;
	}

	public String getPassword() {
		return this.password;
	}

	public void setUsername(final String username) {
		this.username = username;
		super.add("username", username);
	}

	public void setPassword(final String password) {
		this.password = password;
		super.add("password", password);
	}

}
