/*
 * Hides the ProductDetailActivity progress indicator once a page in its WebView reports 100
 * percent loaded. Titles get only the default handling.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ProductWebChromeClient extends WebChromeClient {

	final ProductDetailActivity activity;
	
	public ProductWebChromeClient(ProductDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// Progress values below 100 leave the indicator as it is.
		if(newProgress == 100){
			activity.setProgressVisible(false);
		}
	}
	
	@Override
	public final void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}
}
