/*
 * Response binding BaseResponse to a ShopVO payload, with only a serialVersionUID declared.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.ShopVO;

public class ShopUpdateResp extends BaseResponse<ShopVO> {
    private static final long serialVersionUID = -3077157141952388846L;

}
