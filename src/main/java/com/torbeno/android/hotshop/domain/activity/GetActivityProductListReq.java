/*
 * Request for the products of an activity: a flag picks one of two endpoints, and the id is added
 * as a parameter.
 */
package com.torbeno.android.hotshop.domain.activity;

import com.torbeno.android.hotshop.commons.ActivityUrls;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;

@ResponseClass(value = "GetActivityProductListResp")
public class GetActivityProductListReq extends BaseHttpRequest {
	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * Defaults to true, so availableProductsUrl is used unless setGetAll(false) is called.
	 */
	private boolean getAll = true;

	public String getId() {
		return id;
	}

	@Override
	public String getUrl() {
		if (getAll) {
			return ActivityUrls.availableProductsUrl;
		}
		return ActivityUrls.campaignProductsUrl;
	}

	public boolean isGetAll() {
		return getAll;
	}

	public void setGetAll(boolean getAll) {
		this.getAll = getAll;
	}

	public void setId(String id) {
		this.id = id;
		this.add("id", id);
	}

}
