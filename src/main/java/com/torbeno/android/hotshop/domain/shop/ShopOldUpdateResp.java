/*
 * Response type binding BaseResponse to a Boolean payload, with no other members.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;

public class ShopOldUpdateResp extends BaseResponse<Boolean> {
	private static final long serialVersionUID = -3077157141952388846L;
}
