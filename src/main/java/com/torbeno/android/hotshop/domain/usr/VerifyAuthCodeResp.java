/*
 * SMS code verification response whose BaseResponse payload type is Boolean.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseResponse;

/**
 * @todo   验证短信验证码响应
 */
public class VerifyAuthCodeResp extends BaseResponse<Boolean> {

    private static final long serialVersionUID = 1L;

}
