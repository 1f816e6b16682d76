/*
 * Response type that binds BaseResponse to a single ProductMgrVO payload, with no members of its
 * own.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.ProductMgrVO;

public class GetProductIndexResp extends BaseResponse<ProductMgrVO> {
	private static final long serialVersionUID = 1L;
}
