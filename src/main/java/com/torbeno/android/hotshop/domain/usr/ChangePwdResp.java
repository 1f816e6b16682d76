/*
 * Password change response whose BaseResponse payload is a Boolean.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseResponse;

/**
 * @todo   修改密码响应
 */
public class ChangePwdResp extends BaseResponse<Boolean> {

	private static final long serialVersionUID = 1L;

}
