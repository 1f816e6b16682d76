/*
 * Request for one customer's details, identified by name and phone; each setter stores its field
 * and hands the same value to the inherited add, keyed "name" or "phone".
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 获取客户详情
 */
public class GetCustomerDetailInfoReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	// 客户姓名
	private String name;

	// 客户手机号
	private String phone;

	// getter and setter
	public String getName() {
		return this.name;
	}

	public String getPhone() {
		return this.phone;
	}

	public void setName(final String name) {
		this.name = name;
		super.add("name", name);
	}

	public void setPhone(final String phone) {
		this.phone = phone;
		super.add("phone", phone);
	}

}
