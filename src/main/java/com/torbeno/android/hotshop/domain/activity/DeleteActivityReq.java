/*
 * Request to delete an activity by id, always sent to ActivityUrls.deleteUrl and answered by
 * DeleteActivityResp.
 */
package com.torbeno.android.hotshop.domain.activity;

import com.torbeno.android.hotshop.commons.ActivityUrls;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;
import com.torbeno.android.hotshop.util.StringUtils;

@ResponseClass(value = "DeleteActivityResp")
public class DeleteActivityReq extends BaseHttpRequest {
	private static final long serialVersionUID = 1L;
	private String id;

	public String getId() {
		return id;
	}

	@Override
	public String getUrl() {
		return ActivityUrls.deleteUrl;
	}

	/**
	 * A null or empty id is kept in the field but is not added as a parameter.
	 */
	public void setId(String id) {
		this.id = id;
		if (!StringUtils.isEmpty(id)) {
			this.add("id", id);
		}
	}

}
