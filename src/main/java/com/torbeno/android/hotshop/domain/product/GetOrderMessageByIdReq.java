/*
 * Requests the message list of one order. setOrderId both stores the id and adds it as the orderId
 * parameter, so that setter is the only way the id is sent.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.commons.MessageUrls;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;

/**
 * @Description: 获取订单留言
 */
@ResponseClass(value = "GetOrderMessageByIdResp")
public class GetOrderMessageByIdReq extends BaseHttpRequest {
	private static final long serialVersionUID = 1L;
	
	//订单ID
	private String orderId;

	public String getOrderId() {
		return orderId;
	}

	@Override
	public String getUrl() {
		return MessageUrls.listMessagesUrl;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
		add("orderId", orderId);
	}
}
