/*
 * Posts a message for an order to the send-message URL. Content, group id and order id each become
 * a parameter of the same name as soon as their setter runs, so only the fields that were set are
 * sent.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.commons.MessageUrls;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;

/**
 * @Description: 订单留言
 */
@ResponseClass(value = "LeaveOrderMessageResp")
public class LeaveOrderMessageReq extends BaseHttpRequest {
	private static final long serialVersionUID = 1L;
	
	//订单ID
	private String orderId;
	//用户组ID
	private String groupId;
	//留言内容
	private String content;
	
	public String getContent() {
		return content;
	}
	public String getGroupId() {
		return groupId;
	}
	public String getOrderId() {
		return orderId;
	}
	@Override
	public String getUrl() {
		return MessageUrls.sendMessageUrl;
	}
	public void setContent(String content) {
		this.content = content;
		add("content", content);
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
		add("groupId", groupId);
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
		add("orderId", orderId);
	}
	
}
