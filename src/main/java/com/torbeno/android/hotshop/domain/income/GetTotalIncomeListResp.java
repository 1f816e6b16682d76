/*
 * Response to the total income list request, typing the BaseResponse payload as a list of
 * IncomeTotalVO entries.
 */
package com.torbeno.android.hotshop.domain.income;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.IncomeTotalVO;

import java.util.List;

/**
 * 获取总共收益列表
 *
 */
public class GetTotalIncomeListResp extends BaseResponse<List<IncomeTotalVO>>{

	private static final long serialVersionUID = 1L;

}
