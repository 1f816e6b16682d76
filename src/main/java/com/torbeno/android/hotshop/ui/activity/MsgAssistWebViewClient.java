/*
 * WebViewClient for MsgAssistWebActivity that turns links with the kkkd scheme into native screen
 * changes and hides the progress indicator when loading fails. shouldOverrideUrlLoading parses
 * each URL and matches its path case-insensitively against four fixed routes. On a match it starts
 * that screen through ActivityNavigator and finishes the message activity; URLs with other schemes
 * stay in the WebView.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.commons.ShopUrls;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * 
 * 消息助手的webclient
 * 
 * 
 */
public final class MsgAssistWebViewClient extends WebViewClient {

    final MsgAssistWebActivity activity;

    // ----------------------------------------------------------------

    public MsgAssistWebViewClient(MsgAssistWebActivity act) {
        super();
        this.activity = act;
    }

    // ----------------------------------------------------------------

    @Override
    public void onPageFinished(WebView view, String url) {

        String logInfo = "loading done, url=" + url;

    }

    // ----------------------------------------------------------------

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {

        // Loading stops on an error, so the indicator is hidden before the default handling runs.
        this.activity.setProgressVisible(false);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {

        // The indicator is hidden first; the SSL error then goes to the default WebViewClient
        // handling, which cancels the load.
        this.activity.setProgressVisible(false);
        super.onReceivedSslError(view, handler, error);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {

            // 系统消息的规则
            URI useUrl = new URI(url);
            if (useUrl.getScheme().toLowerCase().equals("kkkd")) {

                if (useUrl.getPath().toLowerCase().equals("/gotopostagesetting")) {
                    ActivityNavigator.startShopSetting(this.activity, 0, 0);
                    this.activity.finish();
                } else if (useUrl.getPath().toLowerCase()
                        .equals("/gototimedrelease")) {
                    ActivityNavigator.startProductEdit(this.activity, true, null,-1);
                    this.activity.finish();
                    
                } else if (useUrl.getPath().toLowerCase()
                        .equals("/gotomovehouse")) {
                    ActivityNavigator.startWeb(this.activity, ShopUrls.step1Url,
                            this.activity.getString(R.string.myshop_shop_move_tip),
                            R.drawable.ic_bar_move);
                    this.activity.finish();
                } else if (useUrl.getPath().toLowerCase()
                        .equals("/gotosubcommission")) {
                	// Returns to the main screen with FLAG_ACTIVITY_CLEAR_TOP and the SalesTab tab
                	// name, then closes this page.
                	ActivityNavigator.startMain(this.activity, Intent.FLAG_ACTIVITY_CLEAR_TOP , "SalesTab");
                    this.activity.finish();
                }
                // Every kkkd link is consumed here, including paths that match no route. The
                // WebView therefore never tries to load the custom scheme itself.
                return true;
            }
        } catch (URISyntaxException e) {
            // A URL that cannot be parsed falls through, and the WebView loads it itself.
            e.printStackTrace();
        }

        // Any other link is followed by the WebView itself.
        return false;
    }
}
