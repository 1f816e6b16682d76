/*
 * Assistant message record with an id, icon, title, intro and detail url, plus a hasRead flag; all
 * members are plain accessors, so marking a message read only changes this object.
 */
package com.torbeno.android.hotshop.domain.vo;

/**
 * 小助手消息
 */
public class AssistantMsgVO extends BaseVO {

	private static final long	serialVersionUID	= 1L;

	/** 消息ID，已读记录按它保存 **/
	private String				id;
	/** 图标地址 **/
	private String				icon;
	/** 标题 **/
	private String				title;
	/** 简介 **/
	private String				intro;
	/** 详情页地址 **/
	private String				url;
	/** 是否已读（本地标记） **/
	private boolean				hasRead;

	public String getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	public String getIntro() {
		return intro;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The url field's accessors are named getURL and setURL, not getUrl and setUrl.
	 */
	public String getURL() {
		return url;
	}

	/**
	 * Boolean getter named hasRead rather than isHasRead; on a newly constructed object it returns
	 * false.
	 */
	public boolean hasRead() {
		return hasRead;
	}

	public void setHasRead(boolean hasRead) {
		this.hasRead = hasRead;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setURL(String url) {
		this.url = url;
	}
}
