/*
 * Shows the guarantee agreement page in a WebView, first copying the app's HTTP client cookies
 * into the WebView so the page is requested with the same session cookies. onPreCreate reads the
 * "isDanBao" extra, which initViews and loadData then use. When it is true, the loading layout is
 * shown and no confirm button is added; when it is false, an OK button calls save, which returns
 * RESULT_OK. onSetupComplete copies the cookies and loads the page, and onDestroy releases the
 * WebView.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.loopj.android.http.PersistentCookieStore;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Closable;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.util.StringUtils;

import org.apache.http.cookie.Cookie;

import java.util.List;

/**
 * 担保协议
 * 
 */

public class DanbaoWebActivity extends BaseActivity implements Closable, Saveable {
	private LinearLayout loadingLayout;
	private WebView webView;
	private String title;
	private boolean danBao;

	@Override
	public final void save() {
		setResult(RESULT_OK);
		finish();
	}
	
	public final void close() {
		finish();
	}
	
	@Override
	protected final void initViews() {
		showBackButton();
		
		showLeftNav(R.drawable.ic_bar_setting);

		title = getString(R.string.shop_setting_danbao_protocol);

		if (StringUtils.isNotEmpty(title)) {
			setTitleText(title);
		}
		
		if (!danBao) {
			setRightNavIcon(Boolean.TRUE, R.string.common_ok);
			setRightNavListener((Saveable)this);
		}
		
		setBackListener((Closable)this);
	}

	@Override
	protected final void bindListeners() {
		setContentView(R.layout.activity_danbaowebview);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected final void loadData() {
		webView = (WebView) findViewById(R.id.webview);
		// JavaScript is enabled for the page, and both client classes receive this activity.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		webView.setWebViewClient(new DanbaoWebViewClient(this));
		webView.setWebChromeClient(new DanbaoWebChromeClient(this));
		
		loadingLayout = (LinearLayout) findViewById(R.id.danbaoing_ll);
		loadingLayout.setVisibility(danBao ? View.VISIBLE : View.GONE);
	}
	
	@Override
	protected final void onPreCreate() {
		danBao = getIntent().getBooleanExtra("isDanBao", Boolean.FALSE);
	}
	
	@Override
	protected final void onSetupComplete() {		
		// Without a request manager this whole block is skipped: no cookies are cleared or copied,
		// and the page loads with whatever cookies the WebView already holds.
		if (null != requestManager) {
			CookieSyncManager.createInstance(this);
			CookieManager cm = CookieManager.getInstance();
			// Existing WebView cookies are removed first, so the page only sees the cookies taken
			// from the request manager's store.
			cm.removeAllCookie();
			cm.setAcceptCookie(true);

			PersistentCookieStore pcs = requestManager.getCookieStore();
			
			if (null != pcs) {
				List<Cookie> cookies = pcs.getCookies();
				
				for (Cookie cookie : cookies) {
					// Cookies with an empty name or value are skipped; every other cookie is set
					// as "name=value" for the page URL.
					if (!StringUtils.isEmpty(cookie.getName()) && !StringUtils.isEmpty(cookie.getValue())) {
						String value = cookie.getName() + "=" + cookie.getValue();
						String message = ">>>>>> cookie=" + value;
						cm.setCookie("https://api.shop.example/about/danbao.html", value);	
					}
				}
			}	
			
			// Syncing pushes the copied cookies before the loadUrl call below.
			CookieSyncManager.getInstance().sync();
		}
		
		webView.loadUrl("https://api.shop.example/about/danbao.html");

		webView.startAnimation(AnimationUtils.loadAnimation(
				DanbaoWebActivity.this, R.anim.fade_in));
	}
	
    @Override
    protected void onDestroy() {        
        super.onDestroy();
        // webView is still null if loadData never ran, so the teardown is guarded.
        if (null != webView) {
        	webView.removeAllViews();
            webView.clearView();
            webView.destroy();
        }
    }
}
