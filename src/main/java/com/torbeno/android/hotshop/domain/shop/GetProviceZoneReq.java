/*
 * Request with no fields and no serialVersionUID; everything it does comes from BaseRequest.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class GetProviceZoneReq extends BaseRequest {
}
