/*
 * Has no parameters of its own; it only supplies the list-msg-orders URL and names
 * GetOrderMessagesResp as its response class.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.commons.MessageUrls;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;

/**
 * @Description: 获取给定用户的消息列表
 */
@ResponseClass(value = "GetOrderMessagesResp")
public class GetOrderMessagesReq extends BaseHttpRequest {
	private static final long serialVersionUID = 1L;
	
	@Override
	public String getUrl() {
		return MessageUrls.listMsgOrdersUrl;
	}
}
