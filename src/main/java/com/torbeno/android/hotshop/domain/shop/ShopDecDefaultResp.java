/*
 * Response whose payload type is the ShopDecorationReq class itself, reusing the request class as
 * data.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;

/**
 * 获取系统默认装修
 */
public class ShopDecDefaultResp extends BaseResponse<ShopDecorationReq> {
	private static final long serialVersionUID = 1L;
}
