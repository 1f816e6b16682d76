/*
 * Holds one home-page poster: an image reference, an action type and a target URL, plus the
 * creator and creation time. Each field has a plain getter and setter that store and return values
 * unchanged.
 */
package com.torbeno.android.hotshop.domain.vo;

/**
 * 首页商品海报VO
 */
public class HPosterVO extends BaseVO {
	private static final long	serialVersionUID	= 1L;

	private String				id;
	private String				imgUrl;
	private String				imgCode;
	/**
	 * This is a free string with no check against a fixed set, so any value a producer sends is
	 * accepted as is.
	 */
	private String				actionType;
	private String				url;
	private String				creatorId;
	private long				createdAt;

	public String getActionType() {
		return actionType;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public String getId() {
		return id;
	}

	public String getImgCode() {
		return imgCode;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImgCode(String imgCode) {
		this.imgCode = imgCode;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
