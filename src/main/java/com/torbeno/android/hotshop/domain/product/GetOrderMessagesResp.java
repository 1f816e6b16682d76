/*
 * Specialises BaseHttpResponse with a list of OrderMessageVO as its type argument and declares no
 * further members.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.vo.OrderMessageVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

import java.util.List;

/**
 * @Description: 获取给定用户的消息列表返回信息
 */
public class GetOrderMessagesResp extends BaseHttpResponse<List<OrderMessageVO>> {
	private static final long serialVersionUID = 1L;

}
