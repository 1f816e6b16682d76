/*
 * Request that sets the income account type; the setter keeps the int and passes its decimal text,
 * e.g. 2 as "2", to add.
 */
package com.torbeno.android.hotshop.domain.income;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 设置收入账户类型
 */
public class SetAccountTypeReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	// 账户类型：1 银行卡，2 支付宝
	private int type;

	// getter and setter
	public int getType() {
		return this.type;
	}

	public void setType(final int type) {
		this.type = type;
		super.add("type", String.valueOf(type));
	}

}
