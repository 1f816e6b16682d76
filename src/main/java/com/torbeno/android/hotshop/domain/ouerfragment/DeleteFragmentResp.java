/*
 * Response to the fragment delete request, carrying a Boolean payload from BaseHttpResponse.
 */
package com.torbeno.android.hotshop.domain.ouerfragment;

import com.torbeno.android.hotshop.http.BaseHttpResponse;

/**
 * 删除片段返回信息
 */
public class DeleteFragmentResp extends BaseHttpResponse<Boolean>{

	private static final long serialVersionUID = 1L;

}
