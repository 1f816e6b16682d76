/*
 * Base for paged request parameters: each setter stores the page or size value and also adds it to
 * the inherited RequestParams, and the int overloads convert to a string first.
 */
package com.torbeno.android.hotshop.domain;

import com.loopj.android.http.RequestParams;

import java.io.Serializable;

public abstract class BaseRequest extends RequestParams implements Serializable {
	/**
	 * getClass runs on the instance, so TAG is the concrete subclass's simple name.
	 */
	protected final String TAG = this.getClass().getSimpleName();
	protected String page;
	protected String size;
	private static final long serialVersionUID = 1L;

	public String getPage() {
		return page;
	}

	public String getSize() {
		return size;
	}

	public void setPage(int page) {
		this.setPage(String.valueOf(page));
	}

	public void setPage(String page) {
		this.page = page;
		add("page", page);
	}

	public void setSize(int size) {
		this.setSize(String.valueOf(size));
	}

	public void setSize(String size) {
		this.size = size;
		add("size", size);
	}

}
