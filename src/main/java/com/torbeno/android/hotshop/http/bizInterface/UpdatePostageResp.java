/*
 * Response for a postage update, carrying a Boolean result through BaseResponse.
 */
package com.torbeno.android.hotshop.http.bizInterface;

import com.torbeno.android.hotshop.domain.BaseResponse;

public class UpdatePostageResp extends BaseResponse<Boolean>{}
