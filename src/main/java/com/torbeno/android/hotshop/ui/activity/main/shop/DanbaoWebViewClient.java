/*
 * Navigation and error callbacks for a DanbaoWebActivity. Every link is loaded inside the same
 * WebView, with the activity's progress indicator shown as the load starts. The indicator is
 * hidden on a page or SSL error before the default handling runs.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class DanbaoWebViewClient extends WebViewClient {

	final DanbaoWebActivity act;

	public DanbaoWebViewClient(DanbaoWebActivity act) {
		super();
		this.act = act;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		act.setProgressVisible(true);
		view.loadUrl(url);
		// Returning true tells the WebView the URL was handled here, since loadUrl above has
		// already started it.
		return true;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String Description, String failingUrl) {
		act.setProgressVisible(false);
		super.onReceivedError(view, errorCode, Description, failingUrl);
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		act.setProgressVisible(false);
		super.onReceivedSslError(view, handler, error);
	}
}
