package com.torbeno.android.hotshop.commons.aenum;

/**
 * 详情跳转类型
 */
public enum EActionType {

	/**
	 * web
	 */
	WEB;
}
