/*
 * Log upload response; extends BaseResponse without a type argument, leaving the payload raw.
 */
package com.torbeno.android.hotshop.domain.upload;

import com.torbeno.android.hotshop.domain.BaseResponse;

/**
 * @todo   上送日志响应
 */
public class UploadLogResp extends BaseResponse {

	private static final long serialVersionUID = 1L;

}
