/*
 * Response to the income request, typing the BaseResponse payload as one IncomeMainVO summary.
 */
package com.torbeno.android.hotshop.domain.income;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.IncomeMainVO;

/**
 * 获取收益
 */
public class GetIncomeResp extends BaseResponse<IncomeMainVO>{

	private static final long serialVersionUID = 1L;

}
