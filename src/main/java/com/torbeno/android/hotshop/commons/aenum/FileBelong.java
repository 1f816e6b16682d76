package com.torbeno.android.hotshop.commons.aenum;

/**
 * 文件用途
 */
public enum FileBelong {
	
	/**
	 * 商品图片
	 */
	PRODUCT,
	
	/**
	 * 店铺
	 */
	SHOP,

	/**
	 * 日志文件
	 */
	LOG;
}
