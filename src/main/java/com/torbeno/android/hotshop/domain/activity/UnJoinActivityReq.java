/*
 * Request sent to ActivityUrls.unjoinUrl with the id and, only when their setters are called, the
 * discount and reduction values.
 */
package com.torbeno.android.hotshop.domain.activity;

import com.torbeno.android.hotshop.commons.ActivityUrls;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;

@ResponseClass(value = "UnJoinActivityResp")
public class UnJoinActivityReq extends BaseHttpRequest {
	private static long serialVersionUID = 1L;
	private String id;
	private double preferentialDiscount;
	private double preferentialReductionPrice;
	public String getId() {
		return id;
	}

	public double getPreferentialDiscount() {
		return preferentialDiscount;
	}

	public double getPreferentialReductionPrice() {
		return preferentialReductionPrice;
	}

	@Override
	public String getUrl() {
		return ActivityUrls.unjoinUrl;
	}

	/**
	 * The id is added even if it is null or empty, unlike in JoinActivityReq.
	 */
	public void setId(String id) {
		this.id = id;
		this.add("id", id);
	}

	/**
	 * Doubles are formatted by concatenation, so 0.85 is sent as "0.85" and 1 as "1.0". Each
	 * setter call adds the value.
	 */
	public void setPreferentialDiscount(double preferentialDiscount) {
		this.preferentialDiscount = preferentialDiscount;
		this.add("preferentialDiscount", "" + preferentialDiscount);
	}

	public void setPreferentialReductionPrice(double preferentialReductionPrice) {
		this.preferentialReductionPrice = preferentialReductionPrice;
		this.add("preferentialReductionPrice", "" + preferentialReductionPrice);
	}

}
