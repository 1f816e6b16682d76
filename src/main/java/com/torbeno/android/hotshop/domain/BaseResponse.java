package com.torbeno.android.hotshop.domain;

import java.io.Serializable;

/**
 * Envelope of every reply from the server: {"errorCode": 200, "moreInfo": "...", "data": ...}.
 * errorCode 200 means success; moreInfo carries the server's message; data is the payload,
 * read by gson into the subclass's type argument T.
 */
public class BaseResponse<T> implements Serializable {

	/**
	 * Kept at 1L; changing it makes instances serialized under the old value unreadable.
	 */
	private static final long serialVersionUID = 1L;

	// 返回码，200 表示成功
	private int               errorCode;

	// 服务端提示信息
	private String            moreInfo;

	// 返回数据
	private T                 data;

	// getter and setter
	public T getData() {
		// May be null even when errorCode is 200 if the reply omits data, so check before use.
		return this.data;
	}

	/**
	 * A reply without errorCode reads as 0, so it never looks like success.
	 */
	public int getErrorCode() {
		return this.errorCode;
	}

	public String getMoreInfo() {
		return this.moreInfo;
	}

	public void setData(final T data) {
		this.data = data;
	}

	public void setErrorCode(final int errorCode) {
		this.errorCode = errorCode;
	}

	public void setMoreInfo(final String moreInfo) {
		this.moreInfo = moreInfo;
	}

}
