/*
 * Specialises BaseResponse with ProductVO as its type argument and adds nothing else.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.ProductVO;

public class GetProductDetailResp extends BaseResponse<ProductVO> {
	private static final long serialVersionUID = 1L;
	
}
