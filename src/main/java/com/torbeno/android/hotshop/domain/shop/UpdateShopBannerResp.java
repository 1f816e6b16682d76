/*
 * Response to changing the shop banner, carrying a Boolean payload through BaseResponse.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;

/**
 * 修改店铺横幅
 */
public class UpdateShopBannerResp extends BaseResponse<Boolean> {
	private static final long serialVersionUID = 1L;

}
