/*
 * Home-page sort option that holds only a display title, with a plain getter and setter.
 */
package com.torbeno.android.hotshop.domain.vo;

/**
 * 首页排序方式
 */
public class HSortTypeVO extends BaseVO {

	private static final long	serialVersionUID	= 1L;

	/** 显示名称 **/
	private String				title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
