/*
 * Holds the sort field and sort direction for a product list request.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class GetProductListReq extends BaseRequest {
	private static final long serialVersionUID = 1L;
	
	//排序方式
	private String type = "onsaleAt";
	//降序 desc  升序 asc
	private String sort = "desc";
	
	public String getSort() {
		return sort;
	}
	public String getType() {
		return type;
	}
	public void setSort(String sort) {
		this.sort = sort;
		add("direction", sort);
	}
	public void setType(String type) {
		this.type = type;
		add("order", type);
	}
}
