/*
 * Specialises BaseResponse with a list of OrderVO as its type argument and has no other members.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.OrderVO;

import java.util.List;

/**
 * @Description: 搜索订单
 */
public class SearchOrdersResp extends BaseResponse<List<OrderVO>> {
	private static final long serialVersionUID = 1L;
	
}
