/*
 * Request for a shop's list of products planned for release; setShopId stores the id and passes it
 * to add as "shopId".
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 获取计划发布商品列表
 */
public class GetProductPlanListReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	// 店铺ID
	private String shopId;

	// getter and setter
	public String getShopId() {
		return this.shopId;
	}

	public void setShopId(final String shopId) {
		this.shopId = shopId;
		super.add("shopId", shopId);
	}

}
