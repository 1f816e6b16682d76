/*
 * Request for the fragment list with no parameters. It targets FragmentUrls.listUrl, and
 * @ResponseClass names GetFragmentListResp as the type to read back.
 */
package com.torbeno.android.hotshop.domain.ouerfragment;

import com.torbeno.android.hotshop.commons.FragmentUrls;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;

/**
 * 得到片段列表请求
 */
@ResponseClass(value = "GetFragmentListResp")
public class GetFragmentListReq extends BaseHttpRequest {

	private static long	serialVersionUID	= 1L;

	@Override
	public String getUrl() {
		return FragmentUrls.listUrl;
	}

}
