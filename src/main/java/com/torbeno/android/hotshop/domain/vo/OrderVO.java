/*
 * Order record read from the server: identity and per-shop sequence, a status from the nested
 * enum, address, timestamps, BigDecimal amounts, payment type, logistics details and the item
 * list. All members are plain accessors, so nothing is computed here and totalFee is kept as set,
 * not derived from goodsFee and logisticsFee.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.math.BigDecimal;
import java.util.List;

/**
 * 订单
 */
public class OrderVO extends BaseVO {

	private static final long	serialVersionUID	= 1L;

	/**
	 * 订单状态；gson 按名称读取，订单列表也按名称请求（OrderUrls.listUrl + status）
	 */
	public enum OrderStatus {
		/**
		 * Because gson and the list request both use these names, renaming a constant changes the
		 * wire value; a status string with no matching constant leaves status null.
		 */
		SUBMITTED,	// 已下单未付款
		PAID,		// 已付款待发货
		SHIPPED,	// 已发货
		SUCCESS,	// 交易成功
		REFUNDING,	// 退款中
		CLOSED,		// 交易关闭
		CANCELLED;	// 已取消
	}

	/** 订单ID **/
	private String				id;
	/** 店铺的第几笔订单（1 为第一笔） **/
	private int					seq;
	/** 订单状态 **/
	private OrderStatus			status;
	/** 首个商品图片地址 **/
	private String				imgUrl;
	/** 收货地址 **/
	private OrderAddressVO		orderAddress;
	/** 收货地址全文（省市 + 街道） **/
	private String				addressDetails;
	/** 下单时间（毫秒） **/
	private long				createdAt;
	/** 付款时间 **/
	private Long				paidAt;
	/** 发货时间 **/
	private Long				shippedAt;
	/** 商品金额 **/
	private BigDecimal			goodsFee;
	/** 运费 **/
	private BigDecimal			logisticsFee;
	/** 订单总额 **/
	private BigDecimal			totalFee;
	/** 支付方式 **/
	private PayType				payType;
	/** 物流公司 **/
	private String				logisticsCompany;
	/** 物流单号 **/
	private String				logisticsOrderNo;
	/** 订单商品 **/
	private List<OrderItemVO>	items;

	public String getAddressDetails() {
		return addressDetails;
	}

	/**
	 * createdAt is a primitive long, so an order read without it gives 0, while paidAt and
	 * shippedAt are boxed Long and stay null when absent, which a zero time cannot be confused
	 * with.
	 */
	public long getCreatedAt() {
		return createdAt;
	}

	/**
	 * The fees may be null when absent; compare them with compareTo, since BigDecimal equals also
	 * compares scale, so 10.0 and 10.00 are not equal.
	 */
	public BigDecimal getGoodsFee() {
		return goodsFee;
	}

	public String getId() {
		return id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes through it affect this order; it is
	 * null when no items were set.
	 */
	public List<OrderItemVO> getItems() {
		return items;
	}

	public String getLogisticsCompany() {
		return logisticsCompany;
	}

	public BigDecimal getLogisticsFee() {
		return logisticsFee;
	}

	public String getLogisticsOrderNo() {
		return logisticsOrderNo;
	}

	public OrderAddressVO getOrderAddress() {
		return orderAddress;
	}

	public Long getPaidAt() {
		return paidAt;
	}

	public PayType getPayType() {
		return payType;
	}

	public int getSeq() {
		return seq;
	}

	public Long getShippedAt() {
		return shippedAt;
	}

	public OrderStatus getStatus() {
		return status;
	}

	public BigDecimal getTotalFee() {
		return totalFee;
	}

	public void setAddressDetails(String addressDetails) {
		this.addressDetails = addressDetails;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public void setGoodsFee(BigDecimal goodsFee) {
		this.goodsFee = goodsFee;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setItems(List<OrderItemVO> items) {
		this.items = items;
	}

	public void setLogisticsCompany(String logisticsCompany) {
		this.logisticsCompany = logisticsCompany;
	}

	public void setLogisticsFee(BigDecimal logisticsFee) {
		this.logisticsFee = logisticsFee;
	}

	public void setLogisticsOrderNo(String logisticsOrderNo) {
		this.logisticsOrderNo = logisticsOrderNo;
	}

	public void setOrderAddress(OrderAddressVO orderAddress) {
		this.orderAddress = orderAddress;
	}

	public void setPaidAt(Long paidAt) {
		this.paidAt = paidAt;
	}

	public void setPayType(PayType payType) {
		this.payType = payType;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public void setShippedAt(Long shippedAt) {
		this.shippedAt = shippedAt;
	}

	public void setStatus(OrderStatus status) {
		this.status = status;
	}

	public void setTotalFee(BigDecimal totalFee) {
		this.totalFee = totalFee;
	}
}
