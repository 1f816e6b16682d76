/*
 * Ties page loading in a WebView to the owning WebActivity's progress indicator. Progress is shown
 * when a link is intercepted and reloaded in the same view, and hidden when a load error or SSL
 * error is reported, before the default WebViewClient handling runs.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebActivityClient extends WebViewClient {

	/**
	 * Owning screen whose setProgressVisible is toggled by the callbacks below.
	 */
	final WebActivity activity;

	public WebActivityClient(final WebActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		final String strLog = "loading done, url=" + url;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Progress is turned off before delegating, so the indicator does not stay up after a
		// failed load.
		activity.setProgressVisible(false);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		activity.setProgressVisible(false);
		// The base WebViewClient cancels the handler, so the page with the certificate error is
		// not loaded.
		super.onReceivedSslError(view, handler, error);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.setProgressVisible(true);
		// Reloading the URL here and returning true keeps every link navigation inside this
		// WebView instead of handing it to another app.
		view.loadUrl(url);
		return true;
	}
}
