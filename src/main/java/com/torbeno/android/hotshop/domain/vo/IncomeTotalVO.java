/*
 * Holds one income entry: a date, a fee amount, a memo and a title, each with a plain getter and
 * setter.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.math.BigDecimal;

public class IncomeTotalVO extends BaseVO {
	private static final long	serialVersionUID	= 1L;

	/**
	 * This is a boxed Long, so a missing date is null rather than 0, and unboxing a null date to
	 * long throws.
	 */
	private Long				date;
	private BigDecimal			fee;
	private String				memo;
	private String				title;

	public Long getDate() {
		return date;
	}

	public BigDecimal getFee() {
		return fee;
	}

	public String getMemo() {
		return memo;
	}

	public String getTitle() {
		return title;
	}

	public void setDate(Long date) {
		this.date = date;
	}

	public void setFee(BigDecimal fee) {
		this.fee = fee;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
