package com.torbeno.android.hotshop.domain.income;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.UserAliPayVO;

/**
 * 保存支付宝信息
 *
 */
public class SaveAlipayInfoResp extends BaseResponse<UserAliPayVO>{

}
