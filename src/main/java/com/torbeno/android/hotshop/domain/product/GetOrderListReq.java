/*
 * Requests the order list, carrying the status in the URL itself rather than as a parameter.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.commons.OrderUrls;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;

/**
 * @Description: 获取订单列表
 */
@ResponseClass(value = "GetOrderListResp")
public class GetOrderListReq extends BaseHttpRequest {
	private static final long serialVersionUID = 1L;
	
	//订单状态
	private String status;
	

	public String getStatus() {
		return status;
	}

	@Override
	public String getUrl() {
		// The status is appended as it is, so status s gives listUrl followed by s. setStatus must
		// run before the URL is read.
		return OrderUrls.listUrl + getStatus();
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
