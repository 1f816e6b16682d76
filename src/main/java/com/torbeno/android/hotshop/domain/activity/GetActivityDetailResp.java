/*
 * Reply to the detail request, whose payload is a list of ActivityDetailVO rather than a single
 * object.
 */
package com.torbeno.android.hotshop.domain.activity;

import com.torbeno.android.hotshop.domain.vo.ActivityDetailVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

import java.util.List;

public class GetActivityDetailResp extends
		BaseHttpResponse<List<ActivityDetailVO>> {
	private static final long serialVersionUID = 1L;

}
