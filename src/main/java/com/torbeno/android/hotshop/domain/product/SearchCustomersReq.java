/*
 * Request that searches customers by a keyword; setKey keeps the key and passes the same string to
 * add as "key".
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 按关键字（手机号）搜索客户
 */
public class SearchCustomersReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	// 搜索关键字
	private String key;

	// getter and setter
	public String getKey() {
		return this.key;
	}

	public void setKey(final String key) {
		this.key = key;
		super.add("key", key);
	}

}
