/*
 * Request for the activity list. It adds no parameters of its own and always uses
 * ActivityUrls.listUrl.
 */
package com.torbeno.android.hotshop.domain.activity;

import com.torbeno.android.hotshop.commons.ActivityUrls;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;

@ResponseClass(value = "GetActivityListResp")
public class GetActivityListReq extends BaseHttpRequest {
	private static final long serialVersionUID = 1L;

	@Override
	public String getUrl() {		
		return ActivityUrls.listUrl;
	}

}
