/*
 * Hides the owning shop activity's progress indicator once the page reports full load progress;
 * title events go straight to the default handler.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ShopWebChromeClient extends WebChromeClient {

    private final ShopWebActivity activity;

    public ShopWebChromeClient(ShopWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        // Progress runs from 0 to 100, so values below 100 leave the indicator as it is.
        if (newProgress == 100) {
            activity.setProgressVisible(false);
        }
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

}
