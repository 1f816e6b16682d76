/*
 * Response type binding BaseResponse to a Boolean payload, with no other members.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;

/**
 * 开通担保交易
 */
public class OpenDanbaoResp extends BaseResponse<Boolean> {
    private static final long serialVersionUID = 1L;
}
