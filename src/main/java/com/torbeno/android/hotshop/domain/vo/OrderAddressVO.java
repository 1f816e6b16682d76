/*
 * Holds the delivery address attached to an order: street, zone id, consignee, phone and weixinId,
 * linked to the order by orderId. Each field has a plain getter and setter with no validation, so
 * empty or null values pass straight through.
 */
package com.torbeno.android.hotshop.domain.vo;

public class OrderAddressVO extends BaseVO {
	private static final long	serialVersionUID	= 1L;

	private String				street;
	private String				orderId;
	/**
	 * The zone is kept as an id string, not as a name.
	 */
	private String				zoneId;
	private String				weixinId;
	private String				phone;
	private String				consignee;

	public String getConsignee() {
		return consignee;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPhone() {
		return phone;
	}

	public String getStreet() {
		return street;
	}

	public String getWeixinId() {
		return weixinId;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setWeixinId(String weixinId) {
		this.weixinId = weixinId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}
}
