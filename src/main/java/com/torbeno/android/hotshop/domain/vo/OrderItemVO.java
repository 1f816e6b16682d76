/*
 * Holds one line of an order: the product name and image, spec and SKU details, quantity, unit
 * price and creation time. All numeric fields are boxed, so any of them can be null when a source
 * leaves it out.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.math.BigDecimal;

public class OrderItemVO extends BaseVO {
	private static final long	serialVersionUID	= 1L;

	private String				id;
	private String				productName;
	private String				productImgUrl;
	private String				spec;
	private String				skuId;
	private String				skuStr;
	/**
	 * Unboxing a null amount into an int throws NullPointerException, so check it first.
	 */
	private Integer				amount;
	/**
	 * BigDecimal keeps prices exact: 0.10 added to 0.20 gives 0.30, where double arithmetic gives
	 * 0.30000000000000004.
	 */
	private BigDecimal			price;
	private Long				createdAt;

	public Integer getAmount() {
		return amount;
	}

	public Long getCreatedAt() {
		return createdAt;
	}

	public String getId() {
		return id;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public String getProductImgUrl() {
		return productImgUrl;
	}

	public String getProductName() {
		return productName;
	}

	public String getSkuId() {
		return skuId;
	}

	public String getSkuStr() {
		return skuStr;
	}

	public String getSpec() {
		return spec;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public void setCreatedAt(Long createdAt) {
		this.createdAt = createdAt;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public void setProductImgUrl(String productImgUrl) {
		this.productImgUrl = productImgUrl;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public void setSkuStr(String skuStr) {
		this.skuStr = skuStr;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}
}
