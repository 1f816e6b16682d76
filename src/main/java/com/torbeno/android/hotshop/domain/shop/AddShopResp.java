/*
 * Response to shop registration, whose payload type is ShopVO through the BaseResponse type
 * argument.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.ShopVO;

/**
 * 注册店铺
 */
public class AddShopResp extends BaseResponse<ShopVO> {

	private static final long serialVersionUID = 1L;

}
