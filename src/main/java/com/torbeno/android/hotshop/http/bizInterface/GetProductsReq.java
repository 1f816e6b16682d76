/*
 * Product-list request sent to ProductUrls.listUrl and answered by GetProductsResp. The order and
 * sortDirection fields start with preset values, and setOrder both replaces the order field and
 * adds it as the "order" request parameter.
 */
package com.torbeno.android.hotshop.http.bizInterface;

import com.torbeno.android.hotshop.commons.ProductUrls;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;

@ResponseClass(value = "GetProductsResp")
public class GetProductsReq extends BaseHttpRequest  {

	private String order = "onsaleAt";
	private String sortDirection = "desc";

	@Override
	public String getUrl() {
		return ProductUrls.listUrl;
	}

	public final void setOrder(String order) {
		this.order = order;
		add("order", order);
	}
}
