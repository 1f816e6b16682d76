/*
 * Request for the shop category list; it adds no parameters of its own.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 获取店铺分类列表
 */
public class GetCategoryListReq extends BaseRequest {
	private static final long serialVersionUID = 1L;

}
