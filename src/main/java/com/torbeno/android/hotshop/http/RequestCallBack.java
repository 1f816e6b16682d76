package com.torbeno.android.hotshop.http;

import com.google.gson.Gson;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.network.ApiClient;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.util.CommonUtils;

import org.apache.http.Header;

/**
 * Handler for a network.ApiClient call that hands the caller the server's reply already read:
 * success(reply) for an answered call (the reply envelope, read into the response class; whether
 * the server accepted it is told by action(reply)), failure(error) when the call failed, and
 * networkUnavailable() when no answer came at all. The defaults show a short message.
 */
public class RequestCallBack extends AustriaAsynchResponseHandler {

    private static final Gson GSON = new Gson();

    private final ApiClient apiClient;

    private final Class<? extends BaseResponse> responseClass;

    /**
     * The reply is read as a plain BaseResponse (error code, message, untyped data).
     */
    public RequestCallBack(ApiClient apiClient) {
        this(apiClient, BaseResponse.class);
    }

    /**
     * The reply is read into the given response class, e.g. UploadImageRes.
     */
    public RequestCallBack(ApiClient apiClient, Class<? extends BaseResponse> responseClass) {
        super(apiClient);
        this.apiClient = apiClient;
        this.responseClass = responseClass;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The base handler runs first, before the reply is read and handed on.
        super.onSuccess(statusCode, headers, responseBody);
        BaseResponse<?> reply = null;
        if (responseBody != null && responseBody.length > 0) {
            try {
                // This also catches the charset exception. Any read error is treated as no reply.
                reply = GSON.fromJson(new String(responseBody, "UTF-8"), responseClass);
            } catch (Exception e) {
                reply = null;
            }
        }
        // An answered call with an empty or unreadable body is reported as failure(null). success
        // gets any errorCode, refusals included, so callers check action(reply).
        if (reply == null) {
            failure(null);
        } else {
            success(reply);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        // Status 0: the server was never reached (no network, refused, timed out).
        if (statusCode == 0) {
            networkUnavailable();
        } else {
            failure(error);
        }
    }

    /**
     * The server answered; data is its reply (a BaseResponse, or the class given at construction).
     */
    public void success(Object data) {
    }

    /**
     * The call failed or the reply could not be read; error is the cause when there is one.
     */
    public void failure(Object error) {
        showFailure(text(R.string.common_failure));
    }

    /**
     * The server could not be reached.
     */
    public void networkUnavailable() {
        showFailure(text(R.string.common_network_unavaiable));
    }

    /**
     * True when the reply says the server did what was asked (error code 200); otherwise shows the
     * server's message (or a general failure) and gives false.
     */
    public boolean action(Object data) {
        // Anything that is not a BaseResponse, null included, shows the general failure and gives
        // false.
        if (data instanceof BaseResponse) {
            BaseResponse<?> reply = (BaseResponse<?>) data;
            if (reply.getErrorCode() == 200) {
                return true;
            }
            String message = reply.getMoreInfo();
            // A blank message falls through to the general failure text.
            if (message != null && message.trim().length() > 0) {
                showFailure(message);
                return false;
            }
        }
        showFailure(text(R.string.common_failure));
        return false;
    }

    public void showSuccess(String message) {
        CommonUtils.showShortToast(apiClient.getContext(), message);
    }

    public void showFailure(String message) {
        CommonUtils.showShortToast(apiClient.getContext(), message);
    }

    private String text(int resId) {
        return apiClient.getContext().getString(resId);
    }
}
