/*
 * Request that searches orders by status and keyword; each setter stores its field and passes the
 * same string to the inherited add, under "status" or "key", and the two may be called in either
 * order.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 按状态和关键字搜索订单
 */
public class SearchOrdersReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	// 订单状态
	private String status;

	// 搜索关键字
	private String key;

	// getter and setter
	public String getStatus() {
		return this.status;
	}

	public String getKey() {
		return this.key;
	}

	public void setStatus(final String status) {
		this.status = status;
		super.add("status", status);
	}

	public void setKey(final String key) {
		this.key = key;
		super.add("key", key);
	}

}
