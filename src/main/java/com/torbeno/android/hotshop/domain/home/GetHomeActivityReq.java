/*
 * Request for the home page promotion activity, defining no parameters of its own.
 */
package com.torbeno.android.hotshop.domain.home;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 获取主页推广活动
 *
 */
public class GetHomeActivityReq extends BaseRequest{

	private static final long serialVersionUID = 1L;

}
