/*
 * Specialises BaseResponse with a list of strings as its type argument.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseResponse;

import java.util.List;

/**
 * @Description: 获取物流列表
 */
public class GetLogisticsListResp extends BaseResponse<List<String>> {
	private static final long serialVersionUID = 1L;

}
