/*
 * Request that creates a category from a name; setName stores it and hands the same string to add
 * as "name".
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 新增分类
 */
public class SaveCategoryReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	// 分类名称
	private String name;

	// getter and setter
	public String getName() {
		return this.name;
	}

	public void setName(final String name) {
		this.name = name;
		super.add("name", name);
	}

}
