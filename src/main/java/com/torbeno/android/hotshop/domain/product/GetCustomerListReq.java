/*
 * Request for the customer list in a given order; setSort stores the value and passes the same
 * string to add under "sort".
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 获取客户列表
 */
public class GetCustomerListReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	// 排序方式
	private String sort;

	// getter and setter
	public String getSort() {
		return this.sort;
	}

	public void setSort(final String sort) {
		this.sort = sort;
		super.add("sort", sort);
	}

}
