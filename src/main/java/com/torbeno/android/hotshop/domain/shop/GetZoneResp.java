/*
 * Response typed as a BaseResponse carrying a List of ZoneVO; only a serialVersionUID is declared
 * here.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.ZoneVO;

import java.util.List;

public class GetZoneResp extends BaseResponse<List<ZoneVO>> {

	private static final long serialVersionUID = 1L;

}
