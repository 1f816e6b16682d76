/*
 * Request for the zones under a parent zone; setId stores the parent id and passes it to add as
 * "id".
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 获取省下的城市列表
 */
public class GetCityZoneReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	// 上级地区ID
	private String id;

	// getter and setter
	public String getId() {
		return this.id;
	}

	public void setId(final String id) {
		this.id = id;
		super.add("id", id);
	}

}
