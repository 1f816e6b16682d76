/*
 * Specialises BaseResponse with CustomerDetailInfoVO as its type argument and has no members of
 * its own.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.CustomerDetailInfoVO;

/**
 * @Description: 获取顾客详细信息
 */
public class GetCustomerDetailInfoResp extends BaseResponse<CustomerDetailInfoVO> {
	private static final long serialVersionUID = 1L;

}
