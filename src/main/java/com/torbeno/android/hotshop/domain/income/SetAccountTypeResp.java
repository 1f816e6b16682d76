package com.torbeno.android.hotshop.domain.income;

import com.torbeno.android.hotshop.domain.BaseResponse;

/**
 * 设置用户提现账户类型
 */
public class SetAccountTypeResp extends BaseResponse<Boolean>{

}
