/*
 * Response for the product list request, carrying one ProductListVO payload.
 */
package com.torbeno.android.hotshop.http.bizInterface;

import com.torbeno.android.hotshop.domain.vo.ProductListVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

public class GetProductsResp extends BaseHttpResponse<ProductListVO> {}
