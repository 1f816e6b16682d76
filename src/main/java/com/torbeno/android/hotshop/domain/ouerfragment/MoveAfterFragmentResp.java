/*
 * Response to the move-after request, carrying a Boolean payload from BaseHttpResponse.
 */
package com.torbeno.android.hotshop.domain.ouerfragment;

import com.torbeno.android.hotshop.http.BaseHttpResponse;

/**
 * 放在某个fragment的后面
 */
public class MoveAfterFragmentResp extends BaseHttpResponse<Boolean>{

	private static final long serialVersionUID = 1L;

}
