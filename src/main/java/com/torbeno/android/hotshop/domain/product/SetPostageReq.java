/*
 * Collects a shop's postage settings and adds each one as a parameter when it is set, under key
 * names that differ from the field names.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * @Description: 设置邮费信息
 */
public class SetPostageReq extends BaseRequest {
	private static final long serialVersionUID = 1L;
	
	//是否使用邮费
	private boolean enable;
	//邮费
	private String postage;
	//邮费免费地区范围
	private String postageFreeArea;
	//店铺ID
	private String shopId;
	
	public String getPostage() {
		return postage;
	}
	public String getPostageFreeArea() {
		return postageFreeArea;
	}
	public String getShopId() {
		return shopId;
	}
	public boolean isEnable() {
		return enable;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
		// The flag is sent under postageStatus as "true" or "false".
		add("postageStatus", String.valueOf(enable));
	}
	public void setPostage(String postage) {
		this.postage = postage;
		add("postage", String.valueOf(postage));
	}
	public void setPostageFreeArea(String postageFreeArea) {
		this.postageFreeArea = postageFreeArea;
		// The free area is sent as freeZone and the shop id as id; String.valueOf yields "null"
		// for a null area.
		add("freeZone", String.valueOf(postageFreeArea));
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
		add("id", shopId);
	}
	
}
