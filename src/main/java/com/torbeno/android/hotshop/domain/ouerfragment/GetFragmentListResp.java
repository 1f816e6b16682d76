/*
 * Response to the fragment list request, typing the BaseHttpResponse payload as a list of
 * OuerFragment items.
 */
package com.torbeno.android.hotshop.domain.ouerfragment;

import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

import java.util.List;

/**
 * 获取精品案例列表
 *
 */
public class GetFragmentListResp extends BaseHttpResponse<List<OuerFragment>>{

	private static final long serialVersionUID = 1L;
	
}
