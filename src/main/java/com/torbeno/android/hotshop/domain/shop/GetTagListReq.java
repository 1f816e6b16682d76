/*
 * Request for a shop's tag list; setShopId stores the shop id and hands the same string to the
 * inherited add as "shopId".
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 获取店铺标签列表
 */
public class GetTagListReq extends BaseRequest {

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
