/*
 * Request sent to ActivityUrls.joinUrl with an id and a reason parameter.
 */
package com.torbeno.android.hotshop.domain.activity;

import com.torbeno.android.hotshop.commons.ActivityUrls;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;
import com.torbeno.android.hotshop.util.StringUtils;

@ResponseClass(value = "JoinActivityResp")
public class JoinActivityReq extends BaseHttpRequest {
	private static long serialVersionUID = 1L;
	private String id;
	private String reason;

	public String getId() {
		return id;
	}

	public String getReason() {
		return reason;
	}

	@Override
	public String getUrl() {
		return ActivityUrls.joinUrl;
	}

	/**
	 * A null or empty id is stored but not added.
	 */
	public void setId(String id) {
		this.id = id;
		if (!StringUtils.isEmpty(id)) {
			this.add("id", id);
		}
	}

	/**
	 * The reason is added on every call, with no emptiness check.
	 */
	public void setReason(String reason) {
		this.reason = reason;
		this.add("reason", reason);
	}

}
