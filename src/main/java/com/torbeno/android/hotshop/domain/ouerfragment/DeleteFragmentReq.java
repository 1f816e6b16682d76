/*
 * Request that deletes a fragment by id. The @ResponseClass annotation pairs it with
 * DeleteFragmentResp, and getUrl points it at FragmentUrls.deleteUrl.
 */
package com.torbeno.android.hotshop.domain.ouerfragment;

import com.torbeno.android.hotshop.commons.FragmentUrls;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;

/**
 * 删除片段请求信息
 */
@ResponseClass(value = "DeleteFragmentResp")
public class DeleteFragmentReq extends BaseHttpRequest {

	private static long	serialVersionUID	= 1L;

	private String		id;

	@Override
	public String getUrl() {
		return FragmentUrls.deleteUrl;
	}

	public String getId() {
		return id;
	}

	/**
	 * Stores the id and passes it to add as the id parameter.
	 */
	public void setId(String id) {
		this.id = id;
		add("id", id);
	}

}
