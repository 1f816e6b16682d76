/*
 * Customer detail record that adds nothing to CustomerInfoVO's inherited fields.
 */
package com.torbeno.android.hotshop.domain.vo;

/**
 * 客户详情：与客户列表的一行（CustomerInfoVO）字段相同
 */
public class CustomerDetailInfoVO extends CustomerInfoVO {

	private static final long serialVersionUID = 1L;

}
