/*
 * Keeps the detail screen's progress indicator in step with its WebView: a navigation the view
 * asks about shows it, and a load error or TLS error hides it.
 */
package com.torbeno.android.hotshop.ui.activity.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class DetailWebViewClient extends WebViewClient{
	final ActivityDetailActivity	activity;
	
	public DetailWebViewClient(ActivityDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		String tag = "loading done, url=" + url;
	}
	
	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		activity.setProgressVisible(false);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		activity.setProgressVisible(false);
		super.onReceivedSslError(view, handler, error);
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.setProgressVisible(true);
        view.loadUrl(url);
		return true;
	}
	
}
