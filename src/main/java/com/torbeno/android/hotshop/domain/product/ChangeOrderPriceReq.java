/*
 * Carries a new order total and its parts. Each setter stores its value and passes it straight to
 * add, so there is no prepare step and only the fields whose setters were called are sent.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class ChangeOrderPriceReq extends BaseRequest {
	private static final long serialVersionUID = 1L;

	// 订单ID
	private String orderId;
	// 商品价格
	private double goodsFee;
	// 物流费用
	private double logisticsFee;
	// 修改后的订单总价
	private double price;
	
	public double getGoodsFee() {
		return goodsFee;
	}
	public double getLogisticsFee() {
		return logisticsFee;
	}
	public String getOrderId() {
		return orderId;
	}
	public double getPrice() {
		return price;
	}
	
	public void setGoodsFee(double goodsFee) {
		this.goodsFee = goodsFee;
		// Doubles become text through String.valueOf, so 12.5 gives "12.5" and 10 gives "10.0".
		add("goodsFee", String.valueOf(goodsFee));
	}
	public void setLogisticsFee(double logisticsFee) {
		this.logisticsFee = logisticsFee;
		add("logisticsFee", String.valueOf(logisticsFee));
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
		// The order id is sent under the key "id", not "orderId".
		add("id", orderId);
	}
	public void setPrice(double price) {
		this.price = price;
		add("price", String.valueOf(price));
	}
}
