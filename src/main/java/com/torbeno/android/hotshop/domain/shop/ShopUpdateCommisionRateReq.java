/*
 * Request carrying a shop id and a commission rate, each passed to add under its field name at the
 * moment it is set.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class ShopUpdateCommisionRateReq extends BaseRequest {

    private double commisionRate;
    private String id;

    public double getCommisionRate() {
        return commisionRate;
    }

    public String getId() {
        return id;
    }

    public void setCommisionRate(double commisionRate) {
        this.commisionRate = commisionRate;
        // The double goes out as text through String.valueOf, so 0.05 is sent as "0.05" and 5.0 as
        // "5.0", never "5".
        super.add("commisionRate", String.valueOf(commisionRate));
    }

    public void setId(String id) {
        this.id = id;
        super.add("id", id);
    }

}
