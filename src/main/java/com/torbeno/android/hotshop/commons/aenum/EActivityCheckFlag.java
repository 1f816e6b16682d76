/*
 * Review state of an activity, each constant holding a fixed integer code from -1 to 2 in value.
 */
package com.torbeno.android.hotshop.commons.aenum;

/**
 * 审核标记
 */
public enum EActivityCheckFlag {

	/**
	 * 已审核，未通过
	 */
	NOT_PASS(-1),
	
	/**
	 * 未审核
	 */
	NONE(0),
	
	/**
	 * 已审核，通过
	 */
	PASS(1),
	
	/**
	 * 审核中
	 */
	OPERATEING(2);
	
	public final int value;
	
	@SuppressWarnings("unused")
    private EActivityCheckFlag(int value) {
		this.value = value;
	}
}
