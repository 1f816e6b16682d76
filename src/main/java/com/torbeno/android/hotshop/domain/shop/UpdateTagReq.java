/*
 * Request that changes a tag's name; unlike the category requests its id is a string, and setId
 * and setTag pass their values to add as "id" and "tag".
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 修改标签
 */
public class UpdateTagReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	// 标签ID
	private String id;

	// 标签名称
	private String tag;

	// getter and setter
	public String getId() {
		return this.id;
	}

	public String getTag() {
		return this.tag;
	}

	public void setId(final String id) {
		this.id = id;
		super.add("id", id);
	}

	public void setTag(final String tag) {
		this.tag = tag;
		super.add("tag", tag);
	}

}
