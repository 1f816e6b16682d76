/*
 * Response that GetShopDataReq names in its ResponseClass annotation, carrying a ShopDataVO
 * payload through BaseHttpResponse.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.vo.ShopDataVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

/**
 * 获取店铺数据报表
 */
public class GetShopDataResp extends BaseHttpResponse<ShopDataVO> {
    private static final long serialVersionUID = 1L;

}
