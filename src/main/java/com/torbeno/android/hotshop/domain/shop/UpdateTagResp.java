/*
 * Response to updating a tag, with a TagVO payload type declared through BaseResponse.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.TagVO;

/**
 * 更新标签
 */
public class UpdateTagResp extends BaseResponse<TagVO> {
	private static final long serialVersionUID = 1L;

}
