/*
 * Response to sending the password-recovery SMS code, with a Boolean payload.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseResponse;

/**
 * @todo   发送找回密码验证码响应
 */
public class SendFindPwdSmsResp extends BaseResponse<Boolean> {

	private static final long serialVersionUID = 1L;

}
