/*
 * Groups a list of ZoneVO entries under one zone tag string; both fields are plain accessors with
 * no checks, and either may be null.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.util.List;

public class PostageZoneVO extends BaseVO{
	
	private static final long	serialVersionUID	= 1L;
	
	private String zoneTag;
	
	private List<ZoneVO> zones;

	public String getZoneTag() {
		return zoneTag;
	}

	public List<ZoneVO> getZones() {
		return zones;
	}

	public void setZoneTag(String zoneTag) {
		this.zoneTag = zoneTag;
	}

	public void setZones(List<ZoneVO> zones) {
		this.zones = zones;
	}
	
	
}
