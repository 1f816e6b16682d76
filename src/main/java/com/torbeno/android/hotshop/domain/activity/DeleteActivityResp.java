/*
 * Reply to the delete request, carrying a Boolean payload.
 */
package com.torbeno.android.hotshop.domain.activity;

import com.torbeno.android.hotshop.http.BaseHttpResponse;

public class DeleteActivityResp extends BaseHttpResponse<Boolean> {
	private static final long serialVersionUID = 1L;

}
