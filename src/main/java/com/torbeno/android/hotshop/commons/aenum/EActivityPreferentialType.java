/*
 * Kinds of activity discount, each carrying an integer code from 1 to 3 that callers read through
 * value.
 */
package com.torbeno.android.hotshop.commons.aenum;

public enum EActivityPreferentialType {
	
	/**
	 * 店铺折扣
	 */
	SHOP_DISCOUNT(1),
	
	/**
	 * 活动商品折扣 折上折
	 */
	ACTIVITY_PRODUCT_DISCOUNT(2),
	
	/**
	 * 商品立减
	 */
	PRODUCT_REDUCTION_PRICE(3);
	
	public int value;
	
	@SuppressWarnings("unused")
    private EActivityPreferentialType(int value) {
		this.value = value;
	}
}
