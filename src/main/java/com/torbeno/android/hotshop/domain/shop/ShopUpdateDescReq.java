/*
 * Request that replaces a shop's description; setId and setDescription each store their field and
 * hand the same string to the inherited add, keyed "id" and "description", in whichever order they
 * are called.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 更新店铺介绍
 */
public class ShopUpdateDescReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	// 店铺ID
	private String id;

	// 店铺介绍
	private String description;

	// getter and setter
	public String getId() {
		return this.id;
	}

	public String getDescription() {
		return this.description;
	}

	public void setId(final String id) {
		this.id = id;
		super.add("id", id);
	}

	public void setDescription(final String description) {
		this.description = description;
		super.add("description", description);
	}

}
