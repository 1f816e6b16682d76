/*
 * Binds BaseHttpResponse to Boolean and declares only its serial id.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.http.BaseHttpResponse;

/**
 * @Description: 订单留言
 */
public class LeaveOrderMessageResp extends BaseHttpResponse<Boolean> {
	private static final long serialVersionUID = 1L;

}
