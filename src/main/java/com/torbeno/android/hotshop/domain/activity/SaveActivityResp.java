/*
 * Reply to the save request, returning the created or updated activity as an ActivityVO.
 */
package com.torbeno.android.hotshop.domain.activity;

import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

public class SaveActivityResp extends BaseHttpResponse<ActivityVO> {
	private static final long serialVersionUID = 1L;

}
