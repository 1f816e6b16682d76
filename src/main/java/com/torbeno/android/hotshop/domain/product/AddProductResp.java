/*
 * Specialises BaseResponse with String as its type argument and adds nothing else.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseResponse;

public class AddProductResp extends BaseResponse<String> {
	private static final long serialVersionUID = 1L;

}
