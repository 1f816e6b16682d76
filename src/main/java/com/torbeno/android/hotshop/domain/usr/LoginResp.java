/*
 * Login response; the BaseResponse payload type is UserInfoVO.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;

public class LoginResp extends BaseResponse<UserInfoVO> {

    private static final long serialVersionUID = 1L;

}
