/*
 * Upgrade-check request with a fixed endpoint URL; its annotation names CheckUpgradeResp as the
 * response class.
 */
package com.torbeno.android.hotshop.http.bizInterface;

import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;

@ResponseClass(value = "CheckUpgradeResp")
public class CheckUpgradeReq extends BaseHttpRequest {

	@Override
	public String getUrl() {
		return "http://api.example:10106/v2/update/check";
	}
	

}
