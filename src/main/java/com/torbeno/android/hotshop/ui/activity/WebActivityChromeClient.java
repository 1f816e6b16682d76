/*
 * WebChromeClient for WebActivity. It hides the activity's progress indicator once a page reports
 * full progress, and fills the title bar from the page title unless the activity already holds a
 * title from its intent.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.util.StringUtils;

/**
 * 
 * 网页的chrome
 * 
 * 
 */
public final class WebActivityChromeClient extends WebChromeClient {

    final WebActivity activity;

    // ----------------------------------------------------------------

    public WebActivityChromeClient(WebActivity act) {
        super();
        this.activity = act;
    }

    // ----------------------------------------------------------------

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        super.onProgressChanged(view, newProgress);
        // Progress reaches 100 when loading completes; lower values leave the indicator showing.
        if (newProgress == 100) {
            activity.setProgressVisible(false);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

        super.onReceivedTitle(view, title);
        // A title passed in the intent wins. Otherwise the page title is shown, falling back to
        // the app name when the page reports an empty one.
        if (StringUtils.isEmpty(activity.title)) {
            if (StringUtils.isNotEmpty(title)) {
                activity.setTitleText(title);
            } else {
                activity.setTitleResource(true, R.string.app_name);
            }
        }
    }

    // --------------------------------------------------------------------

}
