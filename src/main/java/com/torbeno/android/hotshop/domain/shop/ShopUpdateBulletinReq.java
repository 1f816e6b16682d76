/*
 * Request to update a shop's bulletin, naming the shop by id. Each setter stores its value and
 * passes it to add under the key bulletin or id, so only values set through the setters are added.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 更新店铺公告
 */
public class ShopUpdateBulletinReq extends BaseRequest {
    private static final long serialVersionUID = 1L;

    private String bulletin;
    private String id;

    public String getBulletin() {
        return bulletin;
    }

    public String getId() {
        return id;
    }

    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
        super.add("bulletin", bulletin);
    }

    public void setId(String id) {
        this.id = id;
        super.add("id", id);
    }

}
