/*
 * Specialises BaseHttpResponse with a list of OrderVO as its type argument and has no other
 * members.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.vo.OrderVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

import java.util.List;

/**
 * @Description: 获取订单列表返回信息
 */
public class GetOrderListResp extends BaseHttpResponse<List<OrderVO>> {
	private static final long serialVersionUID = 1L;

}
