/*
 * Response to the banner upload, whose payload is an UploadImageVO as declared by the BaseResponse
 * type argument.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.UploadImageVO;

/**
 * 上传轮播
 */
public class SaveBannerResp extends BaseResponse<UploadImageVO> {
    private static final long serialVersionUID = 1L;

}
