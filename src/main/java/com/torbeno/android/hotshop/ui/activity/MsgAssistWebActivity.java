/*
 * Shows a web page in a WebView inside the app's top bar, using the TITLE and URL intent extras.
 * The page loads in onSetupComplete. This needs loadData to have assigned and configured webView
 * first.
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
 * 消息助手网页，加载传入的URL
 */
public class MsgAssistWebActivity extends BaseWebActivity implements Closable{
	@Override
	protected void initViews() {
		this.showBackButton();
		this.showLeftNav(R.drawable.ic_bar_msg_assistant);
		if (this.getIntent() != null) {
			this.title = this.getIntent().getStringExtra("TITLE");
		}
		if (StringUtils.isNotEmpty(this.title)) this.setTitleText(this.title);
		this.setBackListener(this);
	}
	@Override
	public void close() {
		this.finish();
	}
	@Override
	protected void bindListeners() {
		setContentView(R.layout.activity_webview);
	}
	WebView webView;
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void loadData() {
		
		webView = (WebView)this.findViewById(R.id.webview);

		// JavaScript is turned on for the loaded pages.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebViewClient(new MsgAssistWebViewClient(this));
		
		webView.setWebChromeClient(new MsgAssistChromeClient(this));
		// A touch gives the WebView focus, so its text inputs can take the keyboard. Returning
		// false lets the WebView still handle the touch itself.
		webView.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				webView.requestFocus();
				return false;
			}
		});
	}
	@Override
	protected void onSetupComplete() {
		String url = null;
		if (this.getIntent() != null) {
			url = this.getIntent().getStringExtra("URL");
		}
		// If there is no URL extra, or it is empty, the page falls back to a fixed default
		// address.
		if (StringUtils.isEmpty(url)) {
			url = "http://www.shop.example/";
		}
		
		// Cookies for the URL are synced before loadUrl, so the first request already carries
		// them.
		syncCookies(this, url);
		webView.loadUrl(url);
		this.webView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
	}
	@Override
	public void onBackPressed() {
		// Back first steps through the WebView's history and closes the screen only when there is
		// no earlier page.
		if (this.webView != null) {
			if (this.webView.canGoBack()) {
				this.webView.goBack();
				return;
			}
		}
		this.finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears and destroys the WebView when the activity is destroyed.
		if (this.webView != null) {
			this.webView.removeAllViews();
			this.webView.clearView();
			this.webView.destroy();
		}
	}
	
	String title = null;
}
