/*
 * Specialises BaseResponse with Boolean and adds no members.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseResponse;

public class OutOfSaleProductResp extends BaseResponse<Boolean> {
	private static final long serialVersionUID = 1L;
	
}
