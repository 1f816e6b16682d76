/*
 * Hides the detail screen's progress indicator once its page reports 100 percent loaded; titles
 * only go to the default handling.
 */
package com.torbeno.android.hotshop.ui.activity.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class DetailWebChromeClient extends WebChromeClient{
	final ActivityDetailActivity	activity;
	
	public DetailWebChromeClient(ActivityDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress == 100) {
			activity.setProgressVisible(false);
		}
	}
	
	@Override
	public final void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}
}
