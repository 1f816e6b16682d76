package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * @todo   验证服务端用户session请求
 */
public class CheckLoginReq extends BaseRequest {

}
