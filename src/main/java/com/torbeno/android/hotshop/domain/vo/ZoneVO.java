/*
 * Region record for a province or city; parentId holds the id of the enclosing region, the kind of
 * value GetCityZoneReq takes as its parent id.
 */
package com.torbeno.android.hotshop.domain.vo;

/**
 * 地区（省、市）
 */
public class ZoneVO extends BaseVO {

	private static final long	serialVersionUID	= 1L;

	/** 地区ID **/
	private String				id;
	/** 上级地区ID **/
	private String				parentId;
	/** 名称 **/
	private String				name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getParentId() {
		return parentId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
