package com.torbeno.android.hotshop.ui.activity.main.product;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.ui.activity.BaseWebActivity;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.ui.dialog.ProductOperDialog;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

/**
 * 商品预览
 */
public class ProductDetailActivity extends BaseWebActivity implements Saveable {

	ProductVO product;
	
	WebView webView;
	
	String shopName;
	
	ConfirmDialog deleteDialog;
	
	/**
	 * Set after an edit, on-sale or off-sale success, so finish() hands the updated product back
	 * to the caller.
	 */
	boolean productChanged = false;
	/**
	 * Set when a delete succeeds; finish() checks it before productChanged, so a deleted product
	 * is never returned as an edited one.
	 */
	boolean productDeleted = false;
	
	/**
	 * Reloads the product page into the web view and fades it in; it runs on setup and again after
	 * each status change so the preview shows the new state.
	 */
	final void isBackLayoutAbsent() {
		//加载商品详情
		String productUrl = product.getProductUrl();
		// A product with no URL falls back to the shop home page instead of loading an empty
		// address.
		if(StringUtils.isEmpty(productUrl)){
			productUrl = "http://www.shop.example/";
		}
		// Cookies are synced before loading so the page sees the same session as the app.
		syncCookies(this, productUrl);
		webView.loadUrl(productUrl);
		Animation appear = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		webView.startAnimation(appear);
	}
	
	@Override
	protected void onSetupComplete() {
		isBackLayoutAbsent();
	}

	@Override
	protected void initViews() {
		setTopBarVisible(true);
		
		showBackButton();
		
		showLeftNav(R.drawable.ic_bar_product);
		
		setRightNavIcon(true, R.string.shop_product_detail_operate);
		
		setTitleResource(true, R.string.common_preview);
		
		setRightNavListener(this);
	}
	
	@Override
	public void save() {
		//显示编辑对话框
		if(product.isUpdateLock()){
			CommonUtils.showToastRes(this, R.string.product_is_locked);
		}else{
			showDialog(1001);
		}
	}
	
	@Override
	protected void bindListeners() {
		setContentView(R.layout.activity_product_detail);
	}

	@SuppressLint("SetJavaScriptEnabled") 
	@Override
	protected void loadData() {
		webView = (WebView)findViewById(R.id.webview);
		
		//设置webview选项
		WebSettings settings = webView.getSettings(); 
		settings.setJavaScriptEnabled(true);
		
		//设置滚动条样式
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		//设置主要监听器
		webView.setWebViewClient(new ProductWebViewClient(this));
		webView.setWebChromeClient(new ProductWebChromeClient(this));
		//手动获取焦点
		webView.setOnTouchListener(new ProductDetailActivity$1(this));
	}

	/**
	 * Runs before the views exist; product must arrive as the "PRODUCT" extra, since later code
	 * reads it without a null check.
	 */
	@Override
	protected void onPreCreate() {
		//商品
		product = (ProductVO)getIntent().getSerializableExtra("PRODUCT");
		shopName = UserDataManager.getInstance(this).getShop().getName();
	}
	
	@Override
	public void finish() {
		// Delete wins over change: only one result is set, and with neither flag set no result is
		// set at all.
		if(productDeleted){
			//商品删除成功
			Intent res = new Intent();
			res.putExtra("PRODUCT_DELETE", true);
			setResult(RESULT_OK, res);
		}else if(productChanged){
			//状态变更了
			Intent res = new Intent();
			res.putExtra("PRODUCT", product);
			setResult(RESULT_OK, res);
		}
		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		// Request code 256 is the edit screen started from the operation dialog; on success the
		// edited product replaces the current one and this screen closes at once.
		case 256:
			if(resultCode == RESULT_OK){
				//设置状态变更
				productChanged = true;
				//编辑后的商品
				product = (ProductVO)data.getSerializableExtra("PRODUCT");
				finish();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		//若能回退
		if(webView!=null && webView.canGoBack()){
			webView.goBack();
			// Back at the first page, the right button is reset to the operate action.
			if(!webView.canGoBack()){
				//修改菜单
				setRightNavIcon(true, R.string.shop_product_detail_operate);
			}
		}else{
			finish();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch(id){
		// 1001 is the operation dialog, which is shown here and stretched to full screen; 1002 and
		// 1003 are loading dialogs, with 1003 used while a network request runs.
		case 1001:
			dialog = new ProductOperDialog(this, 
					product, new ProductDetailActivity$4(this), new ProductDetailActivity$5(this), 
					new ProductDetailActivity$6(this), new ProductDetailActivity$7(this), 
					new ProductDetailActivity$8(this));
			((ProductOperDialog)dialog).show();
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			break;
		case 1002:
			dialog = new LoadingDialog(this, getString(R.string.common_dialog_loading));
			break;
		case 1003:
			dialog = new LoadingDialog(this, getString(R.string.common_dialog_process));
			break;
		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}
	
}
