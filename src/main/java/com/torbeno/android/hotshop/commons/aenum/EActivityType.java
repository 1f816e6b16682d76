package com.torbeno.android.hotshop.commons.aenum;

/**
 * 活动类型
 */
public enum EActivityType {

	/**
	 * 公开活动
	 */
	PUBLIC,
	
	/**
	 * 私密活动
	 */
	PRIVATE;
}
