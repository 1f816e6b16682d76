/*
 * Response to the product fragment save request, carrying a Boolean payload from BaseHttpResponse.
 */
package com.torbeno.android.hotshop.domain.ouerfragment;

import com.torbeno.android.hotshop.http.BaseHttpResponse;

/**
 * 商品案例关联的响应
 */
public class ProductFragmentSaveResp extends BaseHttpResponse<Boolean>{

	private static final long serialVersionUID = 1L;

}
