/*
 * Shows the current user's shop page in a WebView. loadData sets up the view with JavaScript, the
 * app cache and the shop web and chrome clients. onSetupComplete loads the shop URL twice, first
 * from the cache and then with normal caching. Back presses walk the page history before closing,
 * a request code 2000 result with RESULT_OK reloads the page, and dialog id 1001 builds a share
 * dialog from the shop's name, description, image and URL. onDestroy tears the WebView down before
 * the base activity's own teardown.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.manager.ShareContent;
import com.torbeno.android.hotshop.ui.activity.BaseWebActivity;
import com.torbeno.android.hotshop.ui.dialog.ShareDialog2;
import com.torbeno.android.hotshop.util.StringUtils;
import com.tencent.tauth.Tencent;

public class ShopWebActivity extends BaseWebActivity {

    WebView webView;
    /**
     * Captured once when the activity object is constructed; onSetupComplete and the share dialog
     * both read this same instance.
     */
    private final ShopVO shop = UserDataManager.getInstance(this).getShop();

    private final Tencent tencentAuth = Tencent.createInstance("YOUR_TENCENT_APP_ID", getAppApplication());

    @Override
    protected final void onSetupComplete() {
        final String shopUrl = shop.getShopUrl();
        // Runs before either load request is issued.
        syncCookies(this, shopUrl);
        // show the cached page first, then reload it from the network
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.loadUrl(shopUrl);
        // 200 ms later, the cache mode is restored to LOAD_DEFAULT before the second load, so this
        // reload and later navigation follow normal HTTP cache rules instead of preferring cached
        // copies.
        handler.postDelayed(new Runnable() {
            public final void run() {
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                webView.loadUrl(shopUrl);
            }
        }, 200L);
        webView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
    }

    @Override
    protected final void initViews() {
        showBackButton();
        setTitleText(getString(R.string.shop_main_shop_preview_title));
        showLeftNav(R.drawable.ic_bar_shop_preview);
    }

    @Override
    protected final void bindListeners() {
        setContentView(R.layout.activity_shopwebview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected final void loadData() {
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setWebViewClient(new ShopWebViewClient(this));
        webView.setWebChromeClient(new ShopWebChromeClient(this));

        webView.getSettings().setAppCacheEnabled(true);

        webView.setOnTouchListener(new View.OnTouchListener() {
            // Taking focus on each touch lets the page's fields receive keyboard input; returning
            // false leaves the touch to the WebView for scrolling and clicks.
            public final boolean onTouch(View arg0, MotionEvent arg1) {
                webView.requestFocus();
                return false;
            }
        });
    }

    @Override
    protected final void onViewsReady() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000) {
            if (resultCode == Activity.RESULT_OK) {
                webView.reload();
            }
        } else if (null != tencentAuth) {
        }
    }

    @Override
    public void onBackPressed() {
        // WebView history is used first, and back closes the activity only when no earlier page
        // remains.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle bundled) {
        Dialog dialog = null;
        switch (id) {
            case 1001: // share dialog
                if(null != shop) {
                    String desc = shop.getDescription();
                    // An empty description becomes a single space, and a long one is cut: a
                    // 300-character description becomes its first 250 characters plus "...", 253
                    // characters in all.
                    if (StringUtils.isEmpty(desc)) {
                        desc = " ";
                    }
                    if (desc.length() > 250) {
                        desc = desc.substring(0, 250) + "...";
                    }
                    final ShareContent shareContent = new ShareContent(shop.getName(), desc,
                            "", shop.getImgUrl(),
                            shop.getShopUrl());
                    dialog = new ShareDialog2(this, shareContent);
                }
                break;
            default:
                break;
        }

        // When shop is null, or for any other id, this returns null.
        return dialog;
    }

    @Override
    protected void onDestroy() {

        // Child views are removed and the WebView is destroyed before super.onDestroy; the field
        // is then nulled, so the null check in onBackPressed sees no view.
        if (webView != null) {
            webView.removeAllViews();
            webView.clearView();
            webView.destroy();

            webView = null;
        }

        super.onDestroy();
    }
}
