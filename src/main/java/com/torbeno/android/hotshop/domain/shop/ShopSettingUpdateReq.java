/*
 * Request that updates a shop's third-party commission setting through BaseHttpRequest. Its
 * ResponseClass annotation names ShopSettingUpdateResp, and its address is ShopUrls.updateUrl.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.commons.ShopUrls;
import com.torbeno.android.hotshop.domain.vo.ShopVO.ThirdCommission;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;

/**
 * 更新店铺设置（第三方佣金）
 */
@ResponseClass(value = "ShopSettingUpdateResp")
public class ShopSettingUpdateReq extends BaseHttpRequest {
    private static final long serialVersionUID = 1L;
   
    private ThirdCommission thirdCommission;

    @Override
    public String getUrl() {
        return ShopUrls.updateUrl;
    }

    public ThirdCommission getThirdCommission() {
        return thirdCommission;
    }

    public void setThirdCommission(ThirdCommission thirdCommission) {
        this.thirdCommission = thirdCommission;
        // A null commission is stored in the field but adds no parameters. Otherwise getId() goes
        // out under thirdCommission.thirdId, and the rate goes out under
        // thirdCommission.commissionRate after String.valueOf turns it into text.
        if(thirdCommission!=null){
            add("thirdCommission.thirdId", thirdCommission.getId());
            add("thirdCommission.commissionRate",
                    String.valueOf(thirdCommission.getCommissionRate()));
        }
    }

}
