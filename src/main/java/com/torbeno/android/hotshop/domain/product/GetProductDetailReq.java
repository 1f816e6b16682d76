/*
 * Request for one product's details; setProductId keeps the id in its field and hands the same
 * string to the inherited add as "productId".
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 获取商品详情
 */
public class GetProductDetailReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	// 商品ID
	private String productId;

	// getter and setter
	public String getProductId() {
		return this.productId;
	}

	public void setProductId(final String productId) {
		this.productId = productId;
		super.add("productId", productId);
	}

}
