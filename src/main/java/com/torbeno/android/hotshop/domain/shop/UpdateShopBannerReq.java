package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 修改店铺横幅
 */
public class UpdateShopBannerReq extends BaseRequest {
	private static final long serialVersionUID = 1L;

	private String banner;
	private String id;

	public String getBanner() {
		return banner;
	}

	public String getId() {
		return id;
	}

	/**
	 * Only the banner is sent; the id stays local, as its setter notes.
	 */
	public void setBanner(String banner) {
		this.banner = banner;
		super.add("banner", banner);
	}

	// the id is kept locally and not sent as a parameter
	public void setId(String id) {
		this.id = id;
	}

}
