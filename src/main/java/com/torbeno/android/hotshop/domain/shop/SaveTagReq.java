/*
 * Request that creates a shop tag from its name; setTag stores it and passes the same string to
 * add as "tag".
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 新增标签
 */
public class SaveTagReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	// 标签名称
	private String tag;

	// getter and setter
	public String getTag() {
		return this.tag;
	}

	public void setTag(final String tag) {
		this.tag = tag;
		super.add("tag", tag);
	}

}
