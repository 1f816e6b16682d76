package com.torbeno.android.hotshop.http;

/**
 * Receives every step of a request sent through {@link ApiClient}.
 * <ul>
 * <li>0: the request starts (response null)</li>
 * <li>1: the server answered with errorCode 200 (response: the reply, a BaseHttpResponse subclass)</li>
 * <li>2: the server answered with another errorCode, a refusal (response: the reply; moreInfo says why)</li>
 * <li>3: the call failed (response: a BaseHttpResponse with the HTTP status as errorCode, e.g. 401
 * when not signed in, or 0 when the server could not be reached or the reply could not be read)</li>
 * <li>4: no network; nothing was sent (response null)</li>
 * </ul>
 * After 0 exactly one of 1, 2 or 3 follows; 4 comes alone.
 */
public interface ResponseCallback {

    /**
     * @param code     0 to 4 as above
     * @param response the reply or null
     * @param reqCode  the number the API method gave the request (ShopApi's second handler argument)
     * @param userData what the caller handed to the API method, or null
     */
    void onResult2(int code, Object response, int reqCode, Object userData);
}
