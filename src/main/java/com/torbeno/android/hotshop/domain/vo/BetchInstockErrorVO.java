/*
 * One failed item from a batch operation: the product id and the message explaining the failure,
 * held with plain accessors and no logic.
 */
package com.torbeno.android.hotshop.domain.vo;

/**
 * 批量下架失败的一项：商品ID和失败原因
 */
public class BetchInstockErrorVO extends BaseVO {

	private static final long	serialVersionUID	= 1L;

	/** 商品ID **/
	private String				id;
	/** 失败原因 **/
	private String				message;

	public String getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
