/*
 * Reply to the remove-products request, with a Boolean payload.
 */
package com.torbeno.android.hotshop.domain.activity;

import com.torbeno.android.hotshop.http.BaseHttpResponse;

public class RemoveActivityProductResp extends BaseHttpResponse<Boolean> {
	private static final long serialVersionUID = 1L;

}
