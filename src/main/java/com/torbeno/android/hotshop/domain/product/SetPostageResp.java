/*
 * Response for setting postage, declared through BaseResponse with a Boolean payload type.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseResponse;

/**
 * 设置运费
 */
public class SetPostageResp extends BaseResponse<Boolean>{
        
    private static final long serialVersionUID = 1L;
    
}
