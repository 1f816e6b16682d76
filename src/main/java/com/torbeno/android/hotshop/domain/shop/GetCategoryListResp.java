/*
 * Response to the category list request, typed as a BaseResponse whose payload is a List of
 * CategoryVO entries.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.CategoryVO;

import java.util.List;

/**
 * 获取店铺分类列表
 */
public class GetCategoryListResp extends BaseResponse<List<CategoryVO>> {
	private static final long serialVersionUID = 1L;

}
