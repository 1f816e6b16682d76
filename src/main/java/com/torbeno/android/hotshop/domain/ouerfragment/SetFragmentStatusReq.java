/*
 * Request that turns fragment display on or off. Unlike the other fragment requests, its URL comes
 * from ShopUrls.setFragmentUrl; SetFragmentStatusResp is its response class.
 */
package com.torbeno.android.hotshop.domain.ouerfragment;

import com.torbeno.android.hotshop.commons.ShopUrls;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;

/**
 * 设置案例显示状态
 */
@ResponseClass(value = "SetFragmentStatusResp")
public class SetFragmentStatusReq extends BaseHttpRequest {

	private static long	serialVersionUID	= 1L;

	private boolean		enable;

	@Override
	public String getUrl() {
		return ShopUrls.setFragmentUrl;
	}

	/**
	 * @return enable
	 */
	public boolean isEnable() {
		return enable;
	}

	/**
	 * @param enable
	 *            要设置的 enable
	 */
	public void setEnable(boolean enable) {
		this.enable = enable;
		// The boolean is sent as the text true or false.
		add("enable", enable + "");
	}

}
