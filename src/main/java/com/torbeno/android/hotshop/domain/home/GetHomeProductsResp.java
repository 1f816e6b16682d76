/*
 * Response for the home page promoted products, typing the BaseResponse payload as a list of
 * HProductVO entries.
 */
package com.torbeno.android.hotshop.domain.home;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.HProductVO;

import java.util.List;

/**
 * 得到主页推广商品
 *
 */
public class GetHomeProductsResp extends BaseResponse<List<HProductVO>>{

	private static final long serialVersionUID = 1L;

}
