/*
 * Request for the total income list, defining no parameters of its own.
 */
package com.torbeno.android.hotshop.domain.income;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 获取总收益请求信息
 */
public class GetTotalIncomeListReq extends BaseRequest{

	private static final long serialVersionUID = 1L;

}
