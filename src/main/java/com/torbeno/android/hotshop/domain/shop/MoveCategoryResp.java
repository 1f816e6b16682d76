/*
 * Response to moving a category, with a Boolean payload through BaseResponse.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;

/**
 * 移动分类
 */
public class MoveCategoryResp extends BaseResponse<Boolean> {
    private static final long serialVersionUID = 1L;

}
