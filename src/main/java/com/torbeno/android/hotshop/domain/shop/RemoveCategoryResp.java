/*
 * Response to deleting a shop category, carrying a Boolean payload through BaseResponse.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;

/**
 * 删除店铺分类
 */
public class RemoveCategoryResp extends BaseResponse<Boolean> {
	private static final long serialVersionUID = 1L;

}
