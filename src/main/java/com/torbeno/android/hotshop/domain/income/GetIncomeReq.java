/*
 * Request for income data, with no parameters beyond those of BaseRequest.
 */
package com.torbeno.android.hotshop.domain.income;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 获取收益
 */
public class GetIncomeReq extends BaseRequest{

	private static final long serialVersionUID = 1L;

}
