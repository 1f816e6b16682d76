/*
 * Marks an order as shipped. The order id, logistics company and tracking number are each added as
 * a parameter the moment their setter runs, and getUrl returns the shipped URL from OrderUrls.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.commons.OrderUrls;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;

/**
 * @Description: 发货
 */
@ResponseClass(value = "DispatchResp")
public class DispatchReq extends BaseHttpRequest {
	private static final long serialVersionUID = 1L;
	
	//订单ID
	private String orderId;
	//物流公司
	private String logisticsCompany;
	//物流单号
	private String logisticsOrderNo;
	
	public String getLogisticsCompany() {
		return logisticsCompany;
	}
	public String getLogisticsOrderNo() {
		return logisticsOrderNo;
	}
	public String getOrderId() {
		return orderId;
	}
	@Override
	public String getUrl() {
		return OrderUrls.shippedUrl;
	}
	public void setLogisticsCompany(String logisticsCompany) {
		this.logisticsCompany = logisticsCompany;
		// Needs a non-null company, because toString is called on it before add.
		add("logisticsCompany", logisticsCompany.toString());
	}
	public void setLogisticsOrderNo(String logisticsOrderNo) {
		this.logisticsOrderNo = logisticsOrderNo;
		add("logisticsOrderNo", logisticsOrderNo);
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
		add("orderId", orderId);
	}
	
}
