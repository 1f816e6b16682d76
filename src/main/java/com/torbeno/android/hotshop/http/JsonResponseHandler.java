package com.torbeno.android.hotshop.http;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;

/**
 * Reads a JSON reply into the request's response class and reports each step to a
 * {@link ResponseCallback} (codes 0 to 4, see there), together with the caller's request number and
 * data. {@link ApiClient} sets the response class from the request's ResponseClass annotation
 * before sending.
 */
public class JsonResponseHandler extends AsyncHttpResponseHandler {

    /**
     * Gson instances are thread-safe, so one is shared by all handlers.
     */
    private static final Gson GSON = new Gson();

    private final ResponseCallback callback;

    private final int reqCode;

    private final Object userData;

    /**
     * BaseHttpResponse until setResponseClass runs, so a handler used without it still reads the
     * envelope, with data left untyped.
     */
    private Class<? extends BaseHttpResponse> responseClass = BaseHttpResponse.class;

    /**
     * @param callback receives the steps; may be null
     * @param reqCode  handed back unchanged as the callback's reqCode
     * @param userData handed back unchanged as the callback's userData
     */
    public JsonResponseHandler(ResponseCallback callback, int reqCode, Object userData) {
        super();
        this.callback = callback;
        this.reqCode = reqCode;
        this.userData = userData;
    }

    final void setResponseClass(Class<? extends BaseHttpResponse> responseClass) {
        this.responseClass = responseClass;
    }

    /**
     * Reports code 4 (no network) or 3 (the request could not be built) without sending anything.
     */
    final void report(int code, String moreInfo) {
        BaseHttpResponse<?> response = null;
        // Only a failure carries a reply (errorCode 0 with the reason). Code 4 is reported with
        // null, as ResponseCallback says.
        if (code == 3) {
            response = newResponse(0, moreInfo);
        }
        notify(code, response);
    }

    @Override
    public void onStart() {
        notify(0, null);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        BaseHttpResponse<?> response = parse(responseBody);
        if (response == null) {
            // HTTP success with an empty or unreadable body counts as a failed call with errorCode
            // 0, not as a refusal.
            notify(3, newResponse(0, "invalid reply"));
        } else if (response.getErrorCode() == 200) {
            notify(1, response);
        } else {
            notify(2, response);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        BaseHttpResponse<?> body = parse(responseBody);
        // The server's own moreInfo wins over the exception text. Both may be null.
        String moreInfo = body != null ? body.getMoreInfo() : (error != null ? error.getMessage() : null);
        notify(3, newResponse(statusCode, moreInfo));
    }

    private void notify(int code, Object response) {
        if (callback != null) {
            callback.onResult2(code, response, reqCode, userData);
        }
    }

    private BaseHttpResponse<?> parse(byte[] body) {
        if (body == null || body.length == 0) {
            return null;
        }
        try {
            return GSON.fromJson(new String(body, "UTF-8"), responseClass);
        } catch (UnsupportedEncodingException e) {
            return null;
        } catch (RuntimeException e) {
            // not JSON, or not this reply's shape
            return null;
        }
    }

    /**
     * An empty reply of the response class carrying the failure's code and text.
     */
    private BaseHttpResponse<?> newResponse(int errorCode, String moreInfo) {
        BaseHttpResponse<?> response;
        try {
            // Built through gson so the failure reply has the response class callers cast to. The
            // plain class is the fallback when gson cannot make one.
            response = GSON.fromJson("{}", responseClass);
        } catch (RuntimeException e) {
            response = new BaseHttpResponse<Object>();
        }
        response.setErrorCode(errorCode);
        response.setMoreInfo(moreInfo);
        return response;
    }
}
