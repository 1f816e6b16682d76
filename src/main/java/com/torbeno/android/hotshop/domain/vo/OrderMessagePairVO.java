/*
 * A buyer message paired with the seller's replies: buyerMsg holds one OrderMessage and sellerMsg
 * a list of them, and both stay null until set.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 一条买家留言和商家对它的回复
 */
public class OrderMessagePairVO extends BaseVO {

	private static final long	serialVersionUID	= 1L;

	/** 买家留言 **/
	private OrderMessage		buyerMsg;
	/** 商家回复 **/
	private List<OrderMessage>	sellerMsg;

	public OrderMessage getBuyerMsg() {
		return buyerMsg;
	}

	public List<OrderMessage> getSellerMsg() {
		return sellerMsg;
	}

	public void setBuyerMsg(OrderMessage buyerMsg) {
		this.buyerMsg = buyerMsg;
	}

	public void setSellerMsg(List<OrderMessage> sellerMsg) {
		this.sellerMsg = sellerMsg;
	}

	/**
	 * 单条留言
	 */
	public static class OrderMessage implements Serializable {

		/**
		 * OrderMessage is static and Serializable on its own, so it can be created and serialized
		 * without an enclosing pair.
		 */
		private static final long	serialVersionUID	= 1L;

		/** 留言ID，回复时作为 groupId **/
		private String				id;
		/** 内容 **/
		private String				content;
		/** 留言时间（毫秒） **/
		private long				createdAt;

		public String getContent() {
			return content;
		}

		/**
		 * createdAt is a primitive long, so a message read by gson without that field gives 0.
		 */
		public long getCreatedAt() {
			return createdAt;
		}

		public String getId() {
			return id;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setCreatedAt(long createdAt) {
			this.createdAt = createdAt;
		}

		public void setId(String id) {
			this.id = id;
		}
	}
}
