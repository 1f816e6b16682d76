/*
 * Response whose payload is declared as an ArrayList of ShopPicVO, the concrete list class rather
 * than the List interface.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.ShopPicVO;

import java.util.ArrayList;

public class GetDefaultShopPicResp extends BaseResponse<ArrayList<ShopPicVO>> {
	private static final long serialVersionUID = 1L;
}
