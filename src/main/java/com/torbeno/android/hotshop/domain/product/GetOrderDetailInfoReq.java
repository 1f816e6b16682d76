/*
 * Request for one order's details; setOrderId stores the id and passes the same string to the
 * inherited add under the key "orderId".
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 获取订单详情
 */
public class GetOrderDetailInfoReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	// 订单ID
	private String orderId;

	// getter and setter
	public String getOrderId() {
		return this.orderId;
	}

	public void setOrderId(final String orderId) {
		this.orderId = orderId;
		super.add("orderId", orderId);
	}

}
