/*
 * Response to the move-before request, carrying a Boolean payload from BaseHttpResponse.
 */
package com.torbeno.android.hotshop.domain.ouerfragment;

import com.torbeno.android.hotshop.http.BaseHttpResponse;

/**
 * 移动到某个坐标前面的响应
 *
 */
public class MoveBeforFragmentResp extends BaseHttpResponse<Boolean>{

	private static final long serialVersionUID = 1L;

}
