/*
 * Shows the extra-commission agreement page in a WebView. Agreeing opens the extra commission rate
 * screen for the partner position passed as the "INDEX" extra (default 0), and disagreeing just
 * closes the screen. When the stored shop's getDanbao() is false, dialog 1001 opens as soon as the
 * buttons are wired; it names the partner at that index, and either of its buttons closes the
 * screen. onViewsReady loads the page and needs the webView found in loadData.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.commons.ServerConfig;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.ui.activity.BaseWebActivity;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;

public class ExtraCommisionAgreementActivity extends BaseWebActivity {

	WebView webView;
	
	int index = 0;
	
	private ShopVO shopInfo = null;
	
	@Override
	protected void onPreCreate() {
		// loadData and onCreateDialog both read shopInfo, so the user data manager has to hold a
		// shop by this point.
		shopInfo = UserDataManager.getInstance(this).getShop();
		index = getIntent().getIntExtra("INDEX", 0);
	}

	@Override
	protected void initViews() {
		//设置返回按钮  
		showBackButton();
		//标题  
		setTitleText(getString(R.string.setting_commisionrate_extral_agree_title));
		showLeftNav(R.drawable.ic_bar_setting);
	}

	@Override
	protected void bindListeners() {
		setContentView(R.layout.activity_commission_agreement);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void loadData() {
		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebViewClient(new ExtraCommisionAgreementWebViewClient(this));
		webView.setWebChromeClient(new ExtraCommisionAgreementWebChromeClient(this));
		webView.getSettings().setAppCacheEnabled(true);
		// Returning false after taking focus leaves the touch to the WebView itself, so scrolling
		// and page interaction still work.
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				webView.requestFocus();
				return false;
			}
		});
		
		findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					//到第三方设置界面.
					ActivityNavigator.startExtraCommisionRate(ExtraCommisionAgreementActivity.this, index);
					finish();
			}
		});
		
		findViewById(R.id.btn_deagree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if(!shopInfo.getDanbao()){
			// showDialog(1001) is routed to onCreateDialog below, which builds the confirm dialog.
			ExtraCommisionAgreementActivity.this.showDialog(1001);
		}
		
	}

	@Override
	protected void onViewsReady() {
		String url = ServerConfig.getHostUrl() + "/static/about/commission.html?131";
		syncCookies(this, url);
		WebSettings settings = webView.getSettings();
		// The first load uses any cached copy, so the page can appear at once before the delayed
		// LOAD_DEFAULT reload.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.loadUrl(url);
		// Reload shortly afterwards with the default cache mode to fetch a fresh copy
		lockHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				WebSettings settings = webView.getSettings();
				settings.setCacheMode(WebSettings.LOAD_DEFAULT);
				webView.loadUrl(url);
			}
		}, 200);
		webView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
	}

	@Override
	protected void onDataReady() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back first steps through the page history inside the WebView and only then leaves the
		// screen.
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
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
			case 1001:
				// The message uses the third partner of the entry at index, so index must be a
				// valid position in the shop's third commissions list.
				dialog = new ConfirmDialog(ExtraCommisionAgreementActivity.this,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
			
								removeDialog(1001);
								new Intent();
								// The first button ends with RESULT_OK and no data; the second
								// closes without setting a result.
								setResult(RESULT_OK, null);
								finish();
							}
						},
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								removeDialog(1001);
								finish();
							}
						},
						getString(R.string.setting_commisionrate_tip_danbao, shopInfo.getThirdCommissions().get(index).getThirdPartner()));
				break;
			default:
				dialog = super.onCreateDialog(id, args);
				break;
		}
		return dialog;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// The WebView is emptied and destroyed before super.onDestroy, and the field is nulled so
		// the null check in onBackPressed skips it.
		if (webView != null) {
			webView.removeAllViews();
			webView.clearView();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
}
