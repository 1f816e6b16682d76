/*
 * Response for the postage request, carrying a single PostageVO payload.
 */
package com.torbeno.android.hotshop.http.bizInterface;

import com.torbeno.android.hotshop.domain.vo.PostageVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

public class GetPostageResp extends BaseHttpResponse<PostageVO>{}
