/*
 * Chrome callbacks for a DanbaoWebActivity page: the activity's progress indicator is hidden once
 * loading progress reaches 100, and the title callback only passes through to the default
 * handling.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class DanbaoWebChromeClient extends WebChromeClient {

	final DanbaoWebActivity act;

	public DanbaoWebChromeClient(DanbaoWebActivity act) {
		super();
		this.act = act;
	}

	@Override
	public final void onProgressChanged(WebView argWebView, int progress) {
		super.onProgressChanged(argWebView, progress);

		if (progress == 100) {
			act.setProgressVisible(false);
		}
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}

}
