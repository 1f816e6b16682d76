/*
 * Response to saving a shop category, whose payload type is CategoryVO through BaseResponse.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.CategoryVO;

/**
 * 保存店铺分类
 */
public class SaveCategoryResp extends BaseResponse<CategoryVO> {
	private static final long serialVersionUID = 1L;

}
