/*
 * Request for an activity's details from ActivityUrls.detailUrl, answered by
 * GetActivityDetailResp.
 */
package com.torbeno.android.hotshop.domain.activity;

import com.torbeno.android.hotshop.commons.ActivityUrls;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;

@ResponseClass(value = "GetActivityDetailResp")
public class GetActivityDetailReq extends BaseHttpRequest {
	private static final long serialVersionUID = 1L;
	private String id;

	public String getId() {
		return id;
	}

	@Override
	public String getUrl() {
		return ActivityUrls.detailUrl;
	}

	/**
	 * Unlike the delete request, the id is added here even when it is empty or null.
	 */
	public void setId(String id) {
		this.id = id;
		this.add("id", id);
	}

}
