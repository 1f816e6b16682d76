/*
 * Request for the assistant message list, taking its URL from MessageUrls and naming
 * GetAssistantMsgsResp as its response class.
 */
package com.torbeno.android.hotshop.http.bizInterface;

import com.torbeno.android.hotshop.commons.MessageUrls;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;

@ResponseClass(value = "GetAssistantMsgsResp")
public class GetAssistantMsgsReq extends BaseHttpRequest {

	@Override
	public String getUrl() {
		return MessageUrls.helperListUrl;
	}
}
