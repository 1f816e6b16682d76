package com.torbeno.android.hotshop.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.http.annotation.NoResponseClazzException;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.LanguageUtils;

import org.apache.http.params.CoreConnectionPNames;

/**
 * The second HTTP client (the "bizManager" behind ShopApi): sends a {@link BaseHttpRequest} to its
 * own address and reads the reply into the class the request's {@link ResponseClass} names, found
 * in the request's package. It signs requests with the same session cookies as
 * network.ApiClient (the application's client), so a seller signed in there is signed in here.
 */
public class ApiClient {

    private final Context context;

    private final AsyncHttpClient httpClient;

    /** Used only when the application has no network.ApiClient to share cookies with. */
    private PersistentCookieStore ownCookieStore;

    public ApiClient(Context context) {
        // Keeps the application context when there is one, so this long-lived client does not hold
        // an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;

        // No NoHttpResponseException workaround, plain HTTP on port 80, HTTPS on 443.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.addHeader("Accept-Language", LanguageUtils.getLanguage());
        // Connect timeout of 10 s; the read timeout is set on the next call.
        client.setTimeout(10000);
        // read timeout 60 s (loopj 1.4.5 sets both timeouts to the same value)
        client.getHttpClient().getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
        // At most 5 requests to the server run at once.
        client.setMaxConnections(5);
        this.httpClient = client;
    }

    /**
     * Sends the request's parameters in the query string of a GET.
     */
    public final void get(BaseHttpRequest request, JsonResponseHandler handler) {
        // Nothing is sent unless prepare succeeds; on failure the handler has already been given
        // the error code.
        if (prepare(request, handler)) {
            httpClient.get(context, request.getUrl(), request, handler);
        }
    }

    /**
     * Sends the request's parameters as the form body of a POST.
     */
    public final void send(BaseHttpRequest request, JsonResponseHandler handler) {
        if (prepare(request, handler)) {
            httpClient.post(context, request.getUrl(), request, handler);
        }
    }

    /**
     * Sets the response class and the session cookies; reports code 4 without sending when there
     * is no network, and code 3 when the request names no response class.
     */
    private boolean prepare(BaseHttpRequest request, JsonResponseHandler handler) {
        if (!CommonUtils.isNetworkAvailable(context)) {
            // No network: code 4 with no message, and the request is never sent.
            handler.report(4, null);
            return false;
        }
        try {
            // The response class must be set before sending, because the handler reads the reply
            // into it.
            handler.setResponseClass(getResponseClass(request));
        } catch (NoResponseClazzException e) {
            handler.report(3, e.getMessage());
            return false;
        }
        // Looked up again on every request, so once the application's client has a cookie store it
        // is used instead of ownCookieStore.
        httpClient.setCookieStore(getCookieStore());
        return true;
    }

    private PersistentCookieStore getCookieStore() {
        AppApplication app = AppApplication.getInstance();
        if (app != null && app.getApiClient() != null && app.getApiClient().getCookieStore() != null) {
            return app.getApiClient().getCookieStore();
        }
        // Created on first need and reused by every later request from this client.
        if (ownCookieStore == null) {
            ownCookieStore = new PersistentCookieStore(context);
        }
        return ownCookieStore;
    }

    /**
     * The class named by the request's ResponseClass: a simple name is looked up in the request's
     * own package, e.g. GetOrderListReq's "GetOrderListResp".
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends BaseHttpResponse> getResponseClass(BaseHttpRequest request)
            throws NoResponseClazzException {
        ResponseClass annotation = request.getClass().getAnnotation(ResponseClass.class);
        // An empty value is treated the same as a missing annotation.
        if (annotation == null || annotation.value().length() == 0) {
            throw new NoResponseClazzException();
        }
        String name = annotation.value();
        // A name without a dot is treated as a simple name in the request's package; a dotted name
        // is used as given.
        if (name.indexOf('.') < 0) {
            name = request.getClass().getPackage().getName() + "." + name;
        }
        try {
            // Loads through the request's own class loader and runs static initializers.
            Class<?> clazz = Class.forName(name, true, request.getClass().getClassLoader());
            // A class that does not extend BaseHttpResponse is rejected like a missing one, so the
            // caller reports code 3.
            if (BaseHttpResponse.class.isAssignableFrom(clazz)) {
                return (Class<? extends BaseHttpResponse>) clazz;
            }
        } catch (ClassNotFoundException e) {
            // fall through
        }
        throw new NoResponseClazzException();
    }
}
