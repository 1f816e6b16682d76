/*
 * Base response handler for ApiClient requests. It keeps the client only to reach its context, and
 * on an HTTP 401 failure it broadcasts a need-login intent that registered receivers can act on.
 * Other outcomes are only formatted here, for subclasses that override these callbacks.
 */
package com.torbeno.android.hotshop.network;

import android.content.Intent;

import com.loopj.android.http.handler.response.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class AustriaAsynchResponseHandler extends AsyncHttpResponseHandler {

    private ApiClient apiClient;

    public AustriaAsynchResponseHandler(ApiClient apiClient) {
        this.apiClient = apiClient;

    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBody, Throwable error) {
        // error must be non-null, since its message is read on every failure.
        String body = error.getMessage();

        StringBuffer msg = new StringBuffer();
        msg.append(">>>>>> onFailure ");
        msg.append(statusCode);
        msg.append("\n");
        msg.append("body=");
        msg.append(body);

        // Only 401 triggers the broadcast; a 403 or 500, for example, does not.
        if (401 == statusCode) {
            Intent intent = new Intent("com.vdlm.android.BROADCAST_ACTIONS.NEED_LOGIN_ACTION");
            apiClient.getContext().sendBroadcast(intent);
        }


    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String body = null;
        if (responseBody != null && responseBody.length > 0) {
            // The body is decoded with the platform default charset, and a null or empty body
            // leaves it null.
            body = new String(responseBody);
        }

        StringBuffer sb = new StringBuffer();
        sb.append(">>>>>> onSuccess ");
        sb.append(statusCode);
        sb.append("\n");
        sb.append("body=");
        sb.append(body);

    }


}
