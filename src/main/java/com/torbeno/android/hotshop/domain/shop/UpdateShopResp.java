/*
 * Response to editing shop information, whose payload type is ShopVO through BaseResponse.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.ShopVO;

/**
 * 修改店铺信息
 */
public class UpdateShopResp extends BaseResponse<ShopVO> {
	private static final long serialVersionUID = 1L;

}
