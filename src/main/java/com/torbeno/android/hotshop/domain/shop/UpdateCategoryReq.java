/*
 * Request that renames a category; setId keeps the int id and passes its decimal text to add as
 * "id", while setName passes the name unchanged as "name".
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 修改分类名称
 */
public class UpdateCategoryReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	// 分类ID
	private int id;

	// 分类名称
	private String name;

	// getter and setter
	public int getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public void setId(final int id) {
		this.id = id;
		super.add("id", String.valueOf(id));
	}

	public void setName(final String name) {
		this.name = name;
		super.add("name", name);
	}

}
