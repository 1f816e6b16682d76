/*
 * Registration response; BaseResponse is parameterized with UserInfoVO as the payload type.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;

public class RegisterResp extends BaseResponse<UserInfoVO> {

    private static final long serialVersionUID = 1L;

}
