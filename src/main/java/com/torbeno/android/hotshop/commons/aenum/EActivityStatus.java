package com.torbeno.android.hotshop.commons.aenum;

/**
 * 活动状态
 */
public enum EActivityStatus {

	/**
	 * 未开始
	 */
	NOT_STARTED,
	
	/**
	 * 进行中
	 */
	IN_PROGRESS,
	
	/**
	 * 已结束
	 */
	CLOSED;
}
