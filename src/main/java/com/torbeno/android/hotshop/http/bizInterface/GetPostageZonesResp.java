/*
 * Response for the postage-zones request; its payload is a list of PostageZoneVO entries.
 */
package com.torbeno.android.hotshop.http.bizInterface;

import com.torbeno.android.hotshop.domain.vo.PostageZoneVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

import java.util.List;

public class GetPostageZonesResp extends BaseHttpResponse<List<PostageZoneVO>> {
	
}
