/*
 * Request that takes one product off sale; setId stores the id and hands the same string to add
 * under "id".
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 商品下架
 */
public class OutOfSaleProductReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	// 商品ID
	private String id;

	// getter and setter
	public String getId() {
		return this.id;
	}

	public void setId(final String id) {
		this.id = id;
		super.add("id", id);
	}

}
