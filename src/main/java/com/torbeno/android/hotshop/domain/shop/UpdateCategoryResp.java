/*
 * Response to updating a shop category, with the payload type CategoryVO declared through
 * BaseResponse.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.CategoryVO;

/**
 * 更新店铺分类
 */
public class UpdateCategoryResp extends BaseResponse<CategoryVO> {
	private static final long serialVersionUID = 1L;

}
