/*
 * Specialises BaseResponse with a list of CustomerInfoVO as its type argument and adds no other
 * members.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.CustomerInfoVO;

import java.util.List;

/**
 * @Description: 搜索顾客
 */
public class SearchCustomersResp extends BaseResponse<List<CustomerInfoVO>> {
	private static final long serialVersionUID = 1L;
	
}
