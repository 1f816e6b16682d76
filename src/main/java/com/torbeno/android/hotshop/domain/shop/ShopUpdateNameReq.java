/*
 * Request that renames a shop; setId and setName each keep their field and pass the same string
 * unchanged to the inherited add, keyed "id" and "name".
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 更新店铺名称
 */
public class ShopUpdateNameReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	// 店铺ID
	private String id;

	// 店铺名称
	private String name;

	// getter and setter
	public String getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public void setId(final String id) {
		this.id = id;
		super.add("id", id);
	}

	public void setName(final String name) {
		this.name = name;
		super.add("name", name);
	}

}
