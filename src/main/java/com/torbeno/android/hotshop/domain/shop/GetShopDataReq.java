/*
 * Request for the shop data report, built on BaseHttpRequest rather than BaseRequest; its
 * ResponseClass annotation names GetShopDataResp as the matching response type.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.commons.ShopUrls;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;

/**
 * 获取店铺数据报表
 */
@ResponseClass(value = "GetShopDataResp")
public class GetShopDataReq extends BaseHttpRequest {
    private static final long serialVersionUID = 1L;

    @Override
    public String getUrl() {
        // The address comes from the shared ShopUrls.statisticsUrl constant.
        return ShopUrls.statisticsUrl;
    }

}
