/*
 * Registration request holding the Baidu user and channel ids, mobile number, SMS code and
 * password. Each setter stores its field and passes the value to the inherited add, so values
 * reach add in the order the setters are called.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class RegisterReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	// 百度用户id
	private String            baiduUserId;

	// 百度 渠道id
	private String            baiduChannelId;

	// 手机号
	private String            mobile;

	// 短信验证码
	private String            authCode;

	// 密码
	private String            pwd;

	// getter and setter
	public String getAuthCode() {
		return this.authCode;
	}

	public String getBaiduChannelId() {
		return this.baiduChannelId;
	}

	public String getBaiduUserId() {
		return this.baiduUserId;
	}

	public String getMobile() {
		return this.mobile;
	}

	public String getPasswd() {
		return this.pwd;
	}

	public void setAuthCode(final String authCode) {
		this.authCode = authCode;
		// Sent under "smsCode", not under the field name.
		super.add("smsCode", this.authCode);
	}

	public void setBaiduChannelId(final String baiduChannelId) {
		this.baiduChannelId = baiduChannelId;
		super.add("baiduChannelId", this.baiduChannelId);
	}

	public void setBaiduUserId(final String baiduUserId) {
		this.baiduUserId = baiduUserId;
		super.add("baiduUserId", this.baiduUserId);
	}

	public void setMobile(final String mobile) {
		this.mobile = mobile;
		super.add("mobile", this.mobile);
	}

	public void setPasswd(final String passwd) {
		this.pwd = passwd;
		// The getter and setter are named Passwd, but the key is "pwd".
		super.add("pwd", this.pwd);
	}

}
