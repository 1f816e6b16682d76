/*
 * Keeps ProductDetailActivity's progress indicator and right nav icon in step with WebView
 * navigation. Load errors and SSL errors hide the indicator and then fall back to the default
 * handling. Each link tap shows the indicator, loads the URL in the same WebView and calls
 * setRightNavIcon with false.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbeno.android.hotshop.R;

public final class ProductWebViewClient extends WebViewClient {

	final ProductDetailActivity activity;
	
	public ProductWebViewClient(ProductDetailActivity activity){
		this.activity = activity;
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
		activity.setRightNavIcon(false,R.string.shop_product_detail_operate);
		// Returning true tells the WebView the app has handled the URL itself, so the WebView does
		// not load it a second time.
		return true;
	}
	
}
