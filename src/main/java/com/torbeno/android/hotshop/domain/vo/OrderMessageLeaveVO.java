/*
 * Holds a seller-message thread for one order. It carries the order's product, SKU description,
 * paid amount and paid time, the two parties' nicknames, an avatar, and the list of message pairs.
 * Setters keep the caller's references and getters return them, so the message list is shared
 * rather than copied.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.math.BigDecimal;
import java.util.List;

/**
 * 商家留言VO
 */
public class OrderMessageLeaveVO extends BaseVO {
	private static final long		serialVersionUID	= 1L;

	private String					orderId;
	private String					productName;
	private String					productImg;
	private String					skuDesc;
	/**
	 * paidFee and paidAt are nullable boxed types, and a producer may leave them null; unboxing a
	 * null paidAt to long throws.
	 */
	private BigDecimal				paidFee;
	private Long					paidAt;
	private String					avatar;
	private String					sellerNick;
	private String					buyerNick;
	/**
	 * This list is null until set, so callers checking for null see an unset list differently from
	 * an empty thread.
	 */
	private List<OrderMessagePairVO>	msgList;

	public String getAvatar() {
		return avatar;
	}

	public String getBuyerNick() {
		return buyerNick;
	}

	public List<OrderMessagePairVO> getMsgList() {
		return msgList;
	}

	public String getOrderId() {
		return orderId;
	}

	public Long getPaidAt() {
		return paidAt;
	}

	public BigDecimal getPaidFee() {
		return paidFee;
	}

	public String getProductImg() {
		return productImg;
	}

	public String getProductName() {
		return productName;
	}

	public String getSellerNick() {
		return sellerNick;
	}

	public String getSkuDesc() {
		return skuDesc;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBuyerNick(String buyerNick) {
		this.buyerNick = buyerNick;
	}

	public void setMsgList(List<OrderMessagePairVO> msgList) {
		this.msgList = msgList;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPaidAt(Long paidAt) {
		this.paidAt = paidAt;
	}

	public void setPaidFee(BigDecimal paidFee) {
		this.paidFee = paidFee;
	}

	public void setProductImg(String productImg) {
		this.productImg = productImg;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setSellerNick(String sellerNick) {
		this.sellerNick = sellerNick;
	}

	public void setSkuDesc(String skuDesc) {
		this.skuDesc = skuDesc;
	}
}
