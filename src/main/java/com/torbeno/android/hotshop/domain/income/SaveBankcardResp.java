package com.torbeno.android.hotshop.domain.income;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.UserBankVO;

/**
 * 保存银行卡响应
 *
 */
public class SaveBankcardResp extends BaseResponse<UserBankVO>{

}
