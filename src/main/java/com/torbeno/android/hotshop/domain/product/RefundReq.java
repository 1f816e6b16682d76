/*
 * Collects the refund amounts for an order. Every setter stores its value and passes it straight
 * to add, so parameters appear only for setters that were called.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseRequest;

import java.math.BigDecimal;

public class RefundReq extends BaseRequest {
	private static final long serialVersionUID = 1L;
	
	// 订单ID
	private String orderId;
	// 商品价格
	private double goodsFee;
	// 物流费用
	private double logisticsFee;
	// 退款金额
	private BigDecimal refundment;
	
	public double getGoodsFee() {
		return goodsFee;
	}
	public double getLogisticsFee() {
		return logisticsFee;
	}
	public String getOrderId() {
		return orderId;
	}
	public BigDecimal getRefundment() {
		return refundment;
	}
	public void setGoodsFee(double goodsFee) {
		this.goodsFee = goodsFee;
		// Fees are converted with String.valueOf, so 8 becomes "8.0".
		add("goodsFee", String.valueOf(goodsFee));
	}
	public void setLogisticsFee(double logisticsFee) {
		this.logisticsFee = logisticsFee;
		add("logisticsFee", String.valueOf(logisticsFee));
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
		add("orderId", orderId);
	}
	public void setRefundment(BigDecimal refundment) {
		this.refundment = refundment;
		// The BigDecimal text comes from its toString, so new BigDecimal("12.50") gives "12.50",
		// while a null refundment gives "null".
		add("refundment", String.valueOf(refundment));
	}
	
	
}
