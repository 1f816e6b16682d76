/*
 * Image upload response whose BaseResponse payload type is a List of UploadImageVO.
 */
package com.torbeno.android.hotshop.domain.upload;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.UploadImageVO;

import java.util.List;

public class UploadImageResp extends BaseResponse<List<UploadImageVO>> {

    private static final long serialVersionUID = 1L;

}
