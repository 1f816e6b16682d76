/*
 * Response binding BaseResponse to a ShopStatisticalVO payload; it declares only a
 * serialVersionUID.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.ShopStatisticalVO;

public class ShopStatisticalResp extends BaseResponse<ShopStatisticalVO> {
	private static final long serialVersionUID = -3077157141952388846L;

}
