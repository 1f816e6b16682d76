/*
 * A BaseRequest with no fields of its own; its constructor only calls super.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class GetLogisticsListReq extends BaseRequest {
	private static final long serialVersionUID = 1L;
	
	public GetLogisticsListReq() {
		super();
	}
}
