/*
 * Request carrying the fields for registering a shop: bulletin, description, img, name and wechat.
 * Each setter both stores the value in its field and passes it to the inherited add under a key
 * equal to the field name. The getters and the added parameters therefore agree only for values
 * that went through the setters, and a field that is never set is not added by this class.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 注册店铺
 */
public class AddShopReq extends BaseRequest {
	private static final long serialVersionUID = 1L;

	private String bulletin;
	private String description;
	private String img;
	private String name;
	private String wechat;

	public String getBulletin() {
		return bulletin;
	}

	public String getDescription() {
		return description;
	}

	public String getImg() {
		return img;
	}

	public String getName() {
		return name;
	}

	public String getWechat() {
		return wechat;
	}

	public void setBulletin(String bulletin) {
		this.bulletin = bulletin;
		super.add("bulletin", bulletin);
	}

	public void setDescription(String description) {
		this.description = description;
		super.add("description", description);
	}

	public void setImg(String img) {
		this.img = img;
		super.add("img", img);
	}

	public void setName(String name) {
		this.name = name;
		super.add("name", name);
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
		super.add("wechat", wechat);
	}

}
