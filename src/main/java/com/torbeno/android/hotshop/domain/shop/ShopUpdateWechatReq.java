/*
 * Request to update a shop's wechat field, naming the shop by id. Each setter stores its value and
 * passes it to add under a key equal to the field name.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 更新店铺微信公众号
 */
public class ShopUpdateWechatReq extends BaseRequest {
    private static final long serialVersionUID = 1L;
    private String id;
    private String wechat;

    public String getId() {
        return id;
    }

    public String getWechat() {
        return wechat;
    }

    public void setId(String id) {
        this.id = id;
        super.add("id", id);
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
        super.add("wechat", wechat);
    }

}
