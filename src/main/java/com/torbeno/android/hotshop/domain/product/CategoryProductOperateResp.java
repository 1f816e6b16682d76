/*
 * Response named by both the category add and remove requests; it binds BaseHttpResponse to
 * Boolean.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.http.BaseHttpResponse;

/** 
 * @Description: 分类新增商品,分类删除商品返回 
 */
public class CategoryProductOperateResp extends BaseHttpResponse<Boolean>{

    private static final long serialVersionUID = 1L;

}
