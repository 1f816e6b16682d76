/*
 * Request for the products of one category; setId keeps the int and passes its decimal text, e.g.
 * 0 as "0", to add.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 获取分类下的商品
 */
public class GetCategoryProductReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	// 分类ID，0 表示所有商品
	private int id;

	// getter and setter
	public int getId() {
		return this.id;
	}

	public void setId(final int id) {
		this.id = id;
		super.add("id", String.valueOf(id));
	}

}
