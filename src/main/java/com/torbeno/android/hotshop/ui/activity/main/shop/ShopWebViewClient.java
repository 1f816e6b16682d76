/*
 * Keeps link navigation inside the same WebView and drives the shop activity's progress indicator.
 * The indicator is shown when a followed link starts loading and hidden on a load error or an SSL
 * error.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class ShopWebViewClient extends WebViewClient {

    private final ShopWebActivity activity;

    public ShopWebViewClient(ShopWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        String message = "loading done, url=" + url;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.setProgressVisible(false);

        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        activity.setProgressVisible(false);

        // The indicator is hidden first, and then the default SSL error handling runs.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The indicator is shown before the new URL starts loading; the chrome client or an error
        // callback hides it again.
        activity.setProgressVisible(true);
        view.loadUrl(url);

        // Loading the URL here and returning true keeps the system from handing the link to
        // another app, so followed links stay in this view.
        return true;
    }

}
