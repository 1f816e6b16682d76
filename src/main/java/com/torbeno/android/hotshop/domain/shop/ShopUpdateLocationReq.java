/*
 * Request setting a shop's province and city, naming the shop by id. Each of the three setters
 * stores its value and passes it to add under the matching key: cityId, id or provinceId. As a
 * result, every field set through a setter reaches the parameters, and a field left unset is not
 * added by this class.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 更新店铺省份城市
 */
public class ShopUpdateLocationReq extends BaseRequest {
    private static final long serialVersionUID = 1L;

    private String cityId;
    private String id;
    private String provinceId;

    public String getCityId() {
        return cityId;
    }

    public String getId() {
        return id;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
        super.add("cityId", cityId);
    }

    public void setId(String id) {
        this.id = id;
        super.add("id", id);
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
        super.add("provinceId", provinceId);
    }

}
