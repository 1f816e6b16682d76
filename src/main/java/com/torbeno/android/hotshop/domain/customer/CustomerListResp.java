/*
 * Response type for the customer list call, typing the BaseResponse payload as a list of
 * CustomerInfoVO entries.
 */
package com.torbeno.android.hotshop.domain.customer;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.CustomerInfoVO;

import java.util.List;

/**
 * 获取消费者列表响应
 */
public class CustomerListResp extends BaseResponse<List<CustomerInfoVO>>{

	private static final long serialVersionUID = 1L;
	

}
