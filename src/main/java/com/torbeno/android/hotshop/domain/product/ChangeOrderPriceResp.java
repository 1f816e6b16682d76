/*
 * Specialises BaseResponse with OrderVO as its type argument and declares no other members.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.OrderVO;

public class ChangeOrderPriceResp extends BaseResponse<OrderVO> {
	private static final long serialVersionUID = 1L;
	
}
