/*
 * Request that deletes a category by its int id; setId stores it and passes its decimal text to
 * add as "id".
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 删除分类
 */
public class RemoveCategoryReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	// 分类ID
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
