/*
 * Response typed as a BaseResponse carrying a List of TagVO; it declares only its
 * serialVersionUID.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.TagVO;

import java.util.List;

public class GetTagListResp extends BaseResponse<List<TagVO>> {
	private static final long serialVersionUID = 1L;

}
