/*
 * Request asking whether a bank card is bound, defining no parameters of its own.
 */
package com.torbeno.android.hotshop.domain.income;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 检查是否绑定银行卡
 *
 */
public class CheckBindBankcardReq extends BaseRequest{

	private static final long serialVersionUID = 1L;

}
