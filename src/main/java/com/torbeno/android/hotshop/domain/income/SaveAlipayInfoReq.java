/*
 * Request that saves Alipay account details together with an SMS verification code. Each setter
 * keeps its field and at once hands the value to the inherited add under a matching key. Values
 * therefore reach add in the order the setters are called.
 */
package com.torbeno.android.hotshop.domain.income;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 保存支付宝信息
 *
 */
public class SaveAlipayInfoReq extends BaseRequest{

	private static final long serialVersionUID = 1L;
	
	/**支付宝账号*/
	private String account;
	
	/**主键*/
	private String id;
	
	/**用户名称*/
	private String name;
	
	/**短信验证码*/
	private String smsCode;

	/**
	 * @return account 
	 */
	public String getAccount() {
		return account;
	}

	/**
	 * @return id 
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return name 
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return smsCode 
	 */
	public String getSmsCode() {
		return smsCode;
	}

	public void setAccount(String account) {
		this.account = account;
		add("account", account);
	}

	public void setId(String id) {
		this.id = id;
		// The id goes through String.valueOf before add, while the other setters pass their value
		// as it is.
		add("id", String.valueOf(id));
	}

	public void setName(String name) {
		this.name = name;
		add("name", name);
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
		add("smsCode", smsCode);
	}
}
