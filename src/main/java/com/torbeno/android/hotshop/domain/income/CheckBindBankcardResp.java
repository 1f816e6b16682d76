/*
 * Answer to the bank card binding check, typing the BaseResponse payload as a UserBankVO.
 */
package com.torbeno.android.hotshop.domain.income;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.UserBankVO;

/**
 * 检查是否绑定银行卡
 *
 */
public class CheckBindBankcardResp extends BaseResponse<UserBankVO>{

	private static final long serialVersionUID = 1L;

}
