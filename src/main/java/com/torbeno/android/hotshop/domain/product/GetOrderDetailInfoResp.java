/*
 * Specialises BaseResponse with OrderVO as its type argument and declares nothing more.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.OrderVO;

/**
 * @Description: 获取订单详细信息
 */
public class GetOrderDetailInfoResp extends BaseResponse<OrderVO> {
	private static final long serialVersionUID = 1L;

}
