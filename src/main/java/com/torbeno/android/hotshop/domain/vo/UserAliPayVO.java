/*
 * Payment account record with a record id, the account number and the holder's name; every field
 * is a string with a plain getter and setter, and nothing is validated here.
 */
package com.torbeno.android.hotshop.domain.vo;

/**
 * 用户支付宝账户
 */
public class UserAliPayVO extends BaseVO {

	private static final long	serialVersionUID	= 1L;

	private String				id;
	/** 支付宝账号 **/
	private String				account;
	/** 账户姓名 **/
	private String				name;

	public String getAccount() {
		return account;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
