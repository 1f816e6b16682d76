/*
 * Request for the shop's postage settings, taking its URL from ShopUrls and naming GetPostageResp
 * as its response class.
 */
package com.torbeno.android.hotshop.http.bizInterface;

import com.torbeno.android.hotshop.commons.ShopUrls;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;

@ResponseClass(value = "GetPostageResp")
public class GetPostageReq extends BaseHttpRequest {
	@Override
	public String getUrl() {
		return ShopUrls.postageUrl;
	}
}
