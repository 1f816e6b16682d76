/*
 * Chrome callbacks for an ExtraCommisionAgreementActivity page: the activity's progress indicator
 * is hidden only when progress reports exactly 100, and the received title is left to the default
 * handling.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ExtraCommisionAgreementWebChromeClient extends WebChromeClient {

	final ExtraCommisionAgreementActivity act;

	public ExtraCommisionAgreementWebChromeClient(ExtraCommisionAgreementActivity act) {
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
