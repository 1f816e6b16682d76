/*
 * Request for editing shop information, with the same fields as AddShopReq plus an id that names
 * the shop. Each setter stores its value and passes it to add under a key equal to the field name.
 * A field that is never set is therefore not added by this class.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 修改店铺信息
 */
public class UpdateShopReq extends BaseRequest {
	private static final long serialVersionUID = 1L;

	private String bulletin;
	private String description;
	private String id;
	private String img;
	private String name;
	private String wechat;

	public String getBulletin() {
		return bulletin;
	}

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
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

	/**
	 * Unlike setId in UpdateShopBannerReq, this setter passes the id to add, so the shop id is
	 * among the parameters.
	 */
	public void setId(String id) {
		this.id = id;
		super.add("id", id);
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
