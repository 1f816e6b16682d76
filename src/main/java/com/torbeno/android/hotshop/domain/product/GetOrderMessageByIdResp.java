/*
 * Binds BaseHttpResponse to OrderMessageLeaveVO and declares only the serial id.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.vo.OrderMessageLeaveVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

/**
 * @Description: 获取订单留言返回
 */
public class GetOrderMessageByIdResp extends BaseHttpResponse<OrderMessageLeaveVO> {
	private static final long serialVersionUID = 1L;

}
