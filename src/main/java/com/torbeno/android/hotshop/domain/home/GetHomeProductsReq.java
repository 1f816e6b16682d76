/*
 * Request with no parameters of its own; everything it sends comes from BaseRequest.
 */
package com.torbeno.android.hotshop.domain.home;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 获取首页闪购商品
 */
public class GetHomeProductsReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

}
