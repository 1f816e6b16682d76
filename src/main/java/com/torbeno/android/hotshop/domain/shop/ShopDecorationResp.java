/*
 * Response to saving the shop decoration, whose payload type is the ShopDecorationReq class.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;

/**
 * 保存店铺装修
 */
public class ShopDecorationResp extends BaseResponse<ShopDecorationReq> {
	private static final long serialVersionUID = 1L;

}
