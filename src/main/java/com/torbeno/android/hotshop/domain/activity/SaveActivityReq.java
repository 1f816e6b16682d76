/*
 * Request that either creates or updates an activity. Each setter stores its value and adds it as
 * a string parameter, and getUrl then picks the endpoint from whether an id was set. A field that
 * is never set is not sent, though its getter returns zero, false or null.
 */
package com.torbeno.android.hotshop.domain.activity;

import com.torbeno.android.hotshop.commons.ActivityUrls;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;
import com.torbeno.android.hotshop.util.StringUtils;

@ResponseClass(value = "SaveActivityResp")
public class SaveActivityReq extends BaseHttpRequest {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private int preferentialType;
	private double discount;
	private long startTime;
	private long endTime;
	private boolean remind;
	private long remindTime;

	public double getDiscount() {
		return discount;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getPreferentialType() {
		return preferentialType;
	}

	public boolean getRemind() {
		return remind;
	}

	public long getRemindTime() {
		return remindTime;
	}

	public long getStartTime() {
		return startTime;
	}

	/**
	 * An empty or null id means a new activity and selects saveUrl; any other id selects
	 * updateUrl.
	 */
	@Override
	public String getUrl() {
		if (StringUtils.isEmpty(id)) {
			return ActivityUrls.saveUrl;
		}
		return ActivityUrls.updateUrl;
	}

	/**
	 * String concatenation formats the double, so 8.5 becomes "8.5" and 8 becomes "8.0".
	 */
	public void setDiscount(double discount) {
		this.discount = discount;
		this.add("discount", "" + discount);
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
		this.add("endTime", "" + endTime);
	}

	/**
	 * An empty id is neither added as a parameter nor treated as an update by getUrl.
	 */
	public void setId(String id) {
		this.id = id;
		if (!StringUtils.isEmpty(id)) {
			this.add("id", id);
		}
	}

	public void setName(String name) {
		this.name = name;
		this.add("name", name);
	}

	public void setPreferentialType(int preferentialType) {
		this.preferentialType = preferentialType;
		this.add("preferentialType", "" + preferentialType);
	}

	/**
	 * Sent as the text true or false.
	 */
	public void setRemind(boolean remind) {
		this.remind = remind;
		this.add("remind", "" + remind);
	}

	public void setRemindTime(long remindTime) {
		this.remindTime = remindTime;
		this.add("remindTime", "" + remindTime);
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
		this.add("startTime", "" + startTime);
	}

}
