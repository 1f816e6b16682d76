package com.torbeno.android.hotshop.domain.feedback;

import com.torbeno.android.hotshop.domain.BaseResponse;

/**
 * 意见反馈响应
 *
 */
public class FeedBackResp extends BaseResponse<Boolean>{

}
