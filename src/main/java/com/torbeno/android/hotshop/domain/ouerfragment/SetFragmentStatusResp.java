/*
 * Response to the fragment status request, carrying a Boolean payload from BaseHttpResponse.
 */
package com.torbeno.android.hotshop.domain.ouerfragment;

import com.torbeno.android.hotshop.http.BaseHttpResponse;

/**
 * 设置精品案例展示
 *
 */
public class SetFragmentStatusResp extends BaseHttpResponse<Boolean>{

	private static final long serialVersionUID = 1L;

}
