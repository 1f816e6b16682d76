package com.torbeno.android.hotshop.commons.aenum;

/**
 * 商品状态
 */
public enum ProductStatus {
	
	/**
	 * 仓库中
	 * 草稿
	 */
	DRAFT,
	
	/**
	 * 提交商品,等待审核
	 */
	FORSALE, 
	
	/**
	 * 在售的
	 */
	ONSALE,
	
	/**
	 * 下架商品
	 */
	INSTOCK;
	
}
