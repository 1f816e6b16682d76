/*
 * Response for the home page promotion activity, typing the BaseResponse payload as a single
 * HomeVO.
 */
package com.torbeno.android.hotshop.domain.home;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.HomeVO;

/**
 * 获取主页推广活动
 *
 */
public class GetHomeActivityResp extends BaseResponse<HomeVO>{

	private static final long serialVersionUID = 1L;

}
