/*
 * Registration check response carrying a Boolean BaseResponse payload.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseResponse;

public class RegisterCheckResp extends BaseResponse<Boolean> {

	private static final long serialVersionUID = 1L;

}
