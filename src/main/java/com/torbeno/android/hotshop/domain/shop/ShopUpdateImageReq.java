/*
 * Request that sets a shop's image; setId and setImg each keep their field and pass the same
 * string unchanged to the inherited add, keyed "id" and "img".
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 更新店铺头像
 */
public class ShopUpdateImageReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	// 店铺ID
	private String id;

	// 店铺图片
	private String img;

	// getter and setter
	public String getId() {
		return this.id;
	}

	public String getImg() {
		return this.img;
	}

	public void setId(final String id) {
		this.id = id;
		super.add("id", id);
	}

	public void setImg(final String img) {
		this.img = img;
		super.add("img", img);
	}

}
