/*
 * Request for the bank list, reading its URL from BankUrls; its annotation names GetBankListResp
 * as the response class.
 */
package com.torbeno.android.hotshop.http.bizInterface;

import com.torbeno.android.hotshop.commons.BankUrls;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;

@ResponseClass(value = "GetBankListResp")
public class GetBankListReq extends BaseHttpRequest {
	
	@Override
	public String getUrl() {
		return BankUrls.bankListUrl;
	}
	
}
