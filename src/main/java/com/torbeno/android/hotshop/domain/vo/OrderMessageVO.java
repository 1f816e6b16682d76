/*
 * Holds the buyer's id, nickname and avatar, the order id and product image, the latest message
 * text and time, and a read flag. Plain getters and setters store and return these values
 * unchanged.
 */
package com.torbeno.android.hotshop.domain.vo;

/**
 * 商家留言VO-用来装载留言主页上的留言条
 */
public class OrderMessageVO extends BaseVO {
	private static final long	serialVersionUID	= 1L;

	private String				avatar;
	private String				orderId;
	private String				productImg;
	private String				buyerId;
	private String				buyerNick;
	private String				lastMsgCont;
	/**
	 * This is a boxed Long, so an entry with no message time is null rather than 0.
	 */
	private Long				lastMsgTime;
	/**
	 * This is primitive, so it starts false: a new entry counts as unread until setHasRead(true)
	 * is called.
	 */
	private boolean				hasRead;

	public String getAvatar() {
		return avatar;
	}

	public String getBuyerId() {
		return buyerId;
	}

	public String getBuyerNick() {
		return buyerNick;
	}

	public String getLastMsgCont() {
		return lastMsgCont;
	}

	public Long getLastMsgTime() {
		return lastMsgTime;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getProductImg() {
		return productImg;
	}

	public boolean hasRead() {
		return hasRead;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}

	public void setBuyerNick(String buyerNick) {
		this.buyerNick = buyerNick;
	}

	public void setHasRead(boolean hasRead) {
		this.hasRead = hasRead;
	}

	public void setLastMsgCont(String lastMsgCont) {
		this.lastMsgCont = lastMsgCont;
	}

	public void setLastMsgTime(Long lastMsgTime) {
		this.lastMsgTime = lastMsgTime;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setProductImg(String productImg) {
		this.productImg = productImg;
	}
}
