/*
 * Binds BaseHttpResponse to BetchInstockVO and declares no members besides the serial id.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.vo.BetchInstockVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

public class BetchInstockResp extends BaseHttpResponse<BetchInstockVO> {

	private static final long serialVersionUID = 1L;

}
