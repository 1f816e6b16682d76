/*
 * Specialises BaseResponse with Boolean as its type argument and adds nothing else.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseResponse;

/**
 * @Description: 获取顾客列表
 */
public class GetCustomerListResp extends BaseResponse<Boolean> {
	private static final long serialVersionUID = 1L;

}
