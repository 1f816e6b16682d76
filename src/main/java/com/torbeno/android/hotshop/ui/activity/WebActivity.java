/*
 * Shows a web page in a WebView with JavaScript enabled, taking the URL, title and left-nav icon
 * from the intent extras URL, TITLE and RESID. loadData wires up the WebView and its two clients.
 * onSetupComplete then syncs cookies for the URL and loads it, using a fixed store address when no
 * URL is given. Back steps through the WebView history before closing, and onDestroy tears the
 * WebView down.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.util.StringUtils;

/**
 * 加载网络对应网页的activity
 * 
 * 
 */
public class WebActivity extends BaseWebActivity implements
Closable {

	WebView webView;

	/**
	 * Title from the intent. WebActivityChromeClient uses the page title only while this is empty.
	 */
	String title = null;

	private int resId = 0;

	// ----------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// ----------------------------------------------------------------

	@Override
	protected void onSetupComplete() {

		String url = null;
		if (this.getIntent() != null) {

			url = this.getIntent().getStringExtra("URL");
		}

		// A missing or empty URL extra falls back to the fixed store address.
		if (StringUtils.isEmpty(url)) {

			url = "http://www.store.example/";
		}

		String logInfo = "loading=" + url;

		// Cookies are synced before loadUrl so the first request already carries them.
		this.syncCookies(this, url);
		this.webView.loadUrl(url);
		this.webView.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.fade_in));
	}

	// ----------------------------------------------------------------

	@Override
	protected void initViews() {

		this.showBackButton();

		if (this.getIntent() != null) {

			this.title = this.getIntent().getStringExtra("TITLE");
			this.resId = this.getIntent().getIntExtra("RESID", 0);
		}

		if (StringUtils.isNotEmpty(this.title)) {

			this.setTitleText(this.title);
		}

		// A positive RESID picks the left-nav icon; 0, which is also the value when the extra is
		// absent, selects the common icon.
		if (this.resId > 0) {
			this.showLeftNav(this.resId);
		} else {
			this.showLeftNav(R.drawable.ic_bar_common);
		}

		this.setBackListener(this);
	}

	@Override
	public void close() {
		this.finish();
	}

	// ----------------------------------------------------------------

	@Override
	protected void bindListeners() {
		this.setContentView(R.layout.activity_webview);
	}

	// ----------------------------------------------------------------

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void loadData() {
		this.webView = (WebView) this.findViewById(R.id.webview);
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		this.webView.setWebViewClient(new WebActivityClient(this));
		this.webView.setWebChromeClient(new WebActivityChromeClient(this));
		this.webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				webView.requestFocus();
				// Focus is requested on every touch. Returning false lets the WebView still handle
				// the event itself.
				return false;
			}

		});
	}

	// ----------------------------------------------------------------

	@Override
	public void onBackPressed() {

		// Back first walks the page history. The activity finishes only when no history is left or
		// the WebView was never created.
		if (this.webView != null && this.webView.canGoBack()) {

			this.webView.goBack();
		} else {

			this.finish();
		}
	}

	// ----------------------------------------------------------------

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (this.webView != null) {

			this.webView.removeAllViews();
			this.webView.clearView();
			this.webView.destroy();
		}
	}

}
