/*
 * Binds BaseHttpResponse to Boolean and has no members beyond its serial id.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.http.BaseHttpResponse;

/**
 * @Description: 发货
 */
public class DispatchResp extends BaseHttpResponse<Boolean> {
	private static final long serialVersionUID = 1L;

}
