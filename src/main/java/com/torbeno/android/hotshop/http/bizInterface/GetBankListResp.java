/*
 * Response for the bank list request, carrying a list of BankInfo records.
 */
package com.torbeno.android.hotshop.http.bizInterface;

import com.torbeno.android.hotshop.domain.vo.BankInfo;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

import java.util.List;

public class GetBankListResp extends BaseHttpResponse<List<BankInfo>> {

}
