package com.torbeno.android.hotshop.http;

import java.io.Serializable;

/**
 * The server's reply envelope, {"errorCode": 200, "moreInfo": "...", "data": ...}, read by gson into
 * a subclass whose generic type gives the type of data. errorCode 200 is success; any other value
 * is a refusal explained by moreInfo. For a failed HTTP call {@link JsonResponseHandler} makes one
 * with the HTTP status (e.g. 401) as errorCode.
 */
public class BaseHttpResponse<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stays 0 when the JSON has no errorCode. JsonResponseHandler also uses 0 for an unreachable
     * server or an unreadable reply.
     */
    private int errorCode;

    private String moreInfo;

    /**
     * No setter: gson fills it by reflection. A reply JsonResponseHandler makes for a failure
     * keeps it null.
     */
    private T data;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{errorCode=" + errorCode + ", moreInfo=" + moreInfo + ", data=" + data + "}";
    }
}
