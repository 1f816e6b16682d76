/*
 * Shows a product's own web page in a WebView and lets the seller edit it, put it on sale, take it
 * off sale or delete it from a full-screen operations dialog. onPreCreate reads the product from
 * the launching intent, loadData sets up the web view, and onSetupComplete does the first load
 * through reloadPreview. Each menu choice closes the menu, shows progress dialog 1003 and sends a
 * request; its response handler posts a Runnable back through postTask, which clears the progress
 * dialog, checks the reply and updates the shared product and flags. finish() turns productDeleted
 * or productChanged into the result handed back to the caller.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.commons.aenum.ProductStatus;
import com.torbeno.android.hotshop.domain.product.DeleteProductReq;
import com.torbeno.android.hotshop.domain.product.DeleteProductResp;
import com.torbeno.android.hotshop.domain.product.OnSaleProductReq;
import com.torbeno.android.hotshop.domain.product.OnSaleProductResp;
import com.torbeno.android.hotshop.domain.product.OutOfSaleProductReq;
import com.torbeno.android.hotshop.domain.product.OutOfSaleProductResp;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.network.ApiClient;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseWebActivity;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.ui.dialog.ProductOperDialog;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import org.apache.http.Header;

/**
 * 商品预览
 */
public class ProductDetailActivity extends BaseWebActivity implements Saveable {

	/**
	 * Product being previewed: taken from the "PRODUCT" intent extra, swapped for the edited copy
	 * after an edit, and given a new status in place after an on-sale or off-sale success.
	 */
	ProductVO product;
	
	/**
	 * Assigned in loadData, so reloadPreview and the touch listener need loadData to have run;
	 * onBackPressed checks it for null.
	 */
	WebView webView;
	
	String shopName;
	
	ConfirmDialog deleteDialog;
	
	/**
	 * Result flags read by finish(); productDeleted is checked first, so a deleted product returns
	 * only the delete extra even if productChanged is also set.
	 */
	boolean productChanged = false;
	boolean productDeleted = false;
	
	/**
	 * Loads the product's URL, or a fixed home page when the URL is empty, and replays the fade-in
	 * on every call, including after each status change.
	 */
	final void reloadPreview() {
		//加载商品详情
		String productUrl = product.getProductUrl();
		if(StringUtils.isEmpty(productUrl)){
			productUrl = "http://www.shop.example/";
		}
		// Cookies are synced before loadUrl so that the page request carries the app's session
		// cookies.
		syncCookies(this, productUrl);
		webView.loadUrl(productUrl);
		Animation appear = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		webView.startAnimation(appear);
	}
	
	@Override
	protected void onSetupComplete() {
		// The first load happens here rather than in loadData, once setup has finished and webView
		// exists.
		reloadPreview();
	}

	@Override
	protected void initViews() {
		setTopBarVisible(true);
		
		showBackButton();
		
		showLeftNav(R.drawable.ic_bar_product);
		
		setRightNavIcon(true, R.string.shop_product_detail_operate);
		
		setTitleResource(true, R.string.common_preview);
		
		// The activity is passed as the right-nav listener in its role as Saveable; its save() is
		// what opens the operations menu.
		setRightNavListener(this);
	}
	
	/**
	 * A locked product gets only a toast; otherwise dialog 1001 is shown, and onCreateDialog
	 * builds it with the current product.
	 */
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
		// The layout is set here so that loadData can find R.id.webview in it.
		setContentView(R.layout.activity_product_detail);
	}

	@SuppressLint("SetJavaScriptEnabled") 
	@Override
	protected void loadData() {
		webView = (WebView)findViewById(R.id.webview);
		
		//设置webview选项
		WebSettings settings = webView.getSettings(); 
		// JavaScript is turned on so that the product page's scripts run; the lint warning for
		// this is suppressed on the method.
		settings.setJavaScriptEnabled(true);
		
		//设置滚动条样式
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		//设置主要监听器
		webView.setWebViewClient(new ProductWebViewClient(this));
		// Both clients receive this activity so that they can reach its state.
		webView.setWebChromeClient(new ProductWebChromeClient(this));
		//手动获取焦点
		webView.setOnTouchListener(new FocusWebViewTouchListener(this));
	}

	@Override
	protected void onPreCreate() {
		//商品
		product = (ProductVO)getIntent().getSerializableExtra("PRODUCT");
		shopName = UserDataManager.getInstance(this).getShop().getName();
	}
	
	@Override
	public void finish() {
		// Result for the caller: a true "PRODUCT_DELETE" extra after a delete, or the current
		// product under "PRODUCT" after an edit or status change. With neither flag set, no result
		// is set before finishing.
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
		// 256 is the request code passed to startProductEdit; only RESULT_OK takes the edited
		// product and closes at once, so the caller gets it through the productChanged branch of
		// finish(). A cancelled edit leaves this screen open.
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
		// Id 1001 is the operations menu and 1003 the processing spinner used by every request.
		// Each menu listener calls removeDialog(1001), so the next showDialog(1001) builds a fresh
		// menu that reflects the product's current status.
		case 1001:
			dialog = new ProductOperDialog(this, 
					product, new EditProductClickListener(this), new OnSaleClickListener(this), 
					new OutOfSaleClickListener(this), new DeleteProductClickListener(this), 
					new CancelOperationClickListener(this));
			((ProductOperDialog)dialog).show();
			// The layout change comes after show(), once the dialog's window is set up, and
			// stretches the menu to the full screen.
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
	
	/**
	 * Gives the web view focus when it is touched, so that fields in the page can receive input.
	 */
	static final class FocusWebViewTouchListener implements android.view.View.OnTouchListener {

		final ProductDetailActivity activity;
	
		FocusWebViewTouchListener(ProductDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public final boolean onTouch(View v, MotionEvent event) {
			activity.webView.requestFocus();
			// Returning false leaves the touch unconsumed, so the WebView still scrolls and clicks
			// as usual.
			return false;
		}
	
	}

	/**
	 * Handles the on-sale reply. Neither callback touches the views; each wraps the result in a
	 * Runnable and hands it to the activity's postTask.
	 */
	static final class OnSaleResponseHandler extends AustriaAsynchResponseHandler {

		final ProductDetailActivity activity;
	
		OnSaleResponseHandler(ProductDetailActivity activity, ApiClient apiClient) {
			super(apiClient);
			this.activity = activity;
		}

		@Override
		public final void onFailure(int statusCode, Header[] headers,
				byte[] errorResponse, Throwable e) {
			super.onFailure(statusCode, headers, errorResponse, e);
			Runnable task = new OnSaleFailureTask(this, statusCode);
			activity.postTask(task);
		}
	
		@Override
		public final void onSuccess(int statusCode, Header[] headers,
				byte[] response) {
			super.onSuccess(statusCode, headers, response);
			Runnable task = new OnSaleSuccessTask(this, response);
			activity.postTask(task);
		}
	
		static final class OnSaleSuccessTask
			implements Runnable
		{

			final OnSaleResponseHandler handler;
			final byte responseBody[];

			public final void run()
			{
				// The progress dialog is removed before any check, so every outcome, including an
				// empty or unparsable body, clears it.
				handler.activity.removeDialog(1003);
				if (responseBody != null && responseBody.length > 0)
				{
					String s = new String(responseBody);
					String logText = (new StringBuilder(">>>>>> onsale.product.json:")).append(s).toString();
					// A null parse result is treated like an empty body and gets the generic
					// failure toast.
					OnSaleProductResp onSaleProductResp = (OnSaleProductResp)handler.activity.responseParser.parse(s, OnSaleProductResp.class);
					if (onSaleProductResp != null)
					{
						// Success needs both errorCode 200 and data equal to true. For example,
						// code 200 with data false or null, or any other code, shows the failure
						// text followed by getMoreInfo().
						switch (onSaleProductResp.getErrorCode())
						{
						case 200: 
							if (onSaleProductResp.getData() != null && onSaleProductResp.getData().booleanValue())
							{
								CommonUtils.showToastRes(handler.activity, R.string.product_onsale_ok);
								// The status is changed on the shared product so that finish()
								// returns it, and the page is reloaded to show the new state.
								handler.activity.product.setStatus(ProductStatus.ONSALE.toString());
								handler.activity.productChanged = true;
								handler.activity.reloadPreview();
							} else
							{
								CommonUtils.showShortToast(handler.activity, (new StringBuilder()).append(handler.activity.getString(R.string.product_onsale_failue)).append(onSaleProductResp.getMoreInfo()).toString());
							}
							break;

						default:
							CommonUtils.showShortToast(handler.activity, (new StringBuilder()).append(handler.activity.getString(R.string.product_onsale_failue)).append(onSaleProductResp.getMoreInfo()).toString());
							break;
						}
					} else
					{
						CommonUtils.showToastRes(handler.activity, R.string.product_onsale_failue_and_tip);
					}
				} else
				{
					CommonUtils.showToastRes(handler.activity, R.string.product_onsale_failue_and_tip);
				}
			}

			OnSaleSuccessTask(OnSaleResponseHandler handler, byte response[])
			{
				this.handler = handler;
				responseBody = response;
			}
		}

		static final class OnSaleFailureTask implements Runnable {
			final OnSaleResponseHandler handler;
			final int statusCode;

			OnSaleFailureTask(OnSaleResponseHandler handler, int statusCode)
			{
				this.handler = handler;
				this.statusCode = statusCode;
			}

			/**
			 * The HTTP status code is formatted into the server failure message.
			 */
			public final void run()
			{
				handler.activity.removeDialog(1003);
				CommonUtils.showShortToast(handler.activity, handler.activity.getString(R.string.product_onsale_failue_server_tip, new Object[] {
					Integer.valueOf(statusCode)
				}));
			}
		}

	}

	/**
	 * Handles the off-sale reply the same way as the on-sale handler, but on success marks the
	 * product INSTOCK.
	 */
	static final class OutOfSaleResponseHandler extends AustriaAsynchResponseHandler {

		final ProductDetailActivity activity;
	
		OutOfSaleResponseHandler(ProductDetailActivity activity, ApiClient apiClient) {
			super(apiClient);
			this.activity = activity;
		}

		@Override
		public final void onFailure(int statusCode, Header[] headers,
				byte[] errorResponse, Throwable e) {
			super.onFailure(statusCode, headers, errorResponse, e);
			Runnable task = new OutOfSaleFailureTask(this, statusCode);
			activity.postTask(task);
		}
	
		@Override
		public final void onSuccess(int statusCode, Header[] headers,
				byte[] response) {
			super.onSuccess(statusCode, headers, response);
			Runnable task = new OutOfSaleSuccessTask(this, response);
			activity.postTask(task);
		}
	
		static final class OutOfSaleSuccessTask implements Runnable {
			final OutOfSaleResponseHandler handler;
			final byte[] responseBody;

			OutOfSaleSuccessTask(OutOfSaleResponseHandler handler, byte response[])
			{
				this.handler = handler;
				responseBody = response;
			}

			public final void run()
			{
				handler.activity.removeDialog(1003);
				if (responseBody != null && responseBody.length > 0)
				{
					String s = new String(responseBody);
					String logText = (new StringBuilder(">>>>>> outofsale.product.json:")).append(s).toString();
					OutOfSaleProductResp outOfSaleProductResp = (OutOfSaleProductResp)handler.activity.responseParser.parse(s, OutOfSaleProductResp.class);
					if (outOfSaleProductResp != null)
					{
						switch (outOfSaleProductResp.getErrorCode())
						{
						case 200: 
							if (outOfSaleProductResp.getData() != null && outOfSaleProductResp.getData().booleanValue())
							{
								CommonUtils.showToastRes(handler.activity, R.string.product_outsale_ok);
								// INSTOCK is the status stored for a product after it is taken off
								// sale.
								handler.activity.product.setStatus(ProductStatus.INSTOCK.toString());
								handler.activity.productChanged = true;
								handler.activity.reloadPreview();
							} else
							{
								CommonUtils.showShortToast(handler.activity, (new StringBuilder(handler.activity.getString(R.string.product_outsale_failue))).append(outOfSaleProductResp.getMoreInfo()).toString());
							}
							break;

						default:
							CommonUtils.showShortToast(handler.activity, (new StringBuilder(handler.activity.getString(R.string.product_outsale_failue))).append(outOfSaleProductResp.getMoreInfo()).toString());
							break;
						}
					} else
					{
						CommonUtils.showToastRes(handler.activity, R.string.product_outsale_failue_and_tip);
					}
				} else
				{
					CommonUtils.showToastRes(handler.activity, R.string.product_outsale_failue_and_tip);
				}
			}
		}

		static final class OutOfSaleFailureTask implements Runnable {
			final OutOfSaleResponseHandler handler;
			final int statusCode;

			OutOfSaleFailureTask(OutOfSaleResponseHandler handler, int statusCode)
			{
				this.handler = handler;
				this.statusCode = statusCode;
			}

			/**
			 * Clears the progress dialog and formats the HTTP status code into the failure
			 * message.
			 */
			public final void run()
			{
				handler.activity.removeDialog(1003);
				CommonUtils.showShortToast(handler.activity, handler.activity.getString(R.string.product_outsale_failue_and_tip, new Object[] {
					Integer.valueOf(statusCode)
				}));
			}
		}

	}

	/**
	 * Edit choice: if the user is not logged in, only the login screen opens and the edit is not
	 * started; if logged in, the edit screen opens with request code 256 for onActivityResult.
	 */
	static final class EditProductClickListener implements android.view.View.OnClickListener {

		final ProductDetailActivity activity;
	
		EditProductClickListener(ProductDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(View v) {
			activity.removeDialog(1001);
			if(activity.product!=null){
				String productId = activity.product.getId();
				//未登录时先进入登录页
				boolean expired = false;
				if(!AppApplication.getInstance().isLoggedIn()){
					ActivityNavigator.startLogin(activity, null, null);
					expired = false;
				}else{
					expired = true;
				}
				if(expired){
					ActivityNavigator.startProductEdit(activity, false, productId, 
							256);
				}
			}
		}
	
	}

	/**
	 * On-sale choice: the request is sent only when requestManager exists and networkConnected is
	 * true. Otherwise the menu just closes, with no progress dialog and no message.
	 */
	static final class OnSaleClickListener implements android.view.View.OnClickListener {

		final ProductDetailActivity activity;
	
		OnSaleClickListener(ProductDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(View v) {
			activity.removeDialog(1001);
			String requestId = "上架" + activity.product.getId();
			if(activity.product!=null){
				String productId = activity.product.getId();
				// The progress dialog is shown before the request is sent; OnSaleSuccessTask or
				// OnSaleFailureTask removes it.
				if(activity.requestManager!=null && activity.networkConnected){
					//显示进度对话框
					activity.showDialog(1003);
					OnSaleProductReq onSaleProductReq = new OnSaleProductReq();
					onSaleProductReq.setId(productId);
					activity.requestManager.onSaleProduct(onSaleProductReq, 
							new OnSaleResponseHandler(activity, activity.requestManager));
				}
			}
		}
	
	}

	/**
	 * Off-sale choice: same checks and progress handling as on-sale, but sends an
	 * OutOfSaleProductReq answered by OutOfSaleResponseHandler.
	 */
	static final class OutOfSaleClickListener implements android.view.View.OnClickListener {

		final ProductDetailActivity activity;
	
		OutOfSaleClickListener(ProductDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(View v) {
			activity.removeDialog(1001);
			String requestId = "下架" + activity.product.getId();
			if(activity.product!=null){
				String productId = activity.product.getId();
				if(activity.requestManager!=null && activity.networkConnected){
					//显示进度对话框
					activity.showDialog(1003);
					OutOfSaleProductReq outOfSaleProductReq = new OutOfSaleProductReq();
					outOfSaleProductReq.setId(productId);
					activity.requestManager.outOfSaleProduct(outOfSaleProductReq, 
							new OutOfSaleResponseHandler(activity, activity.requestManager));
				}
			}
		}
	
	}

	/**
	 * Delete choice: asks for confirmation first. The dialog is kept in deleteDialog so that the
	 * confirm and cancel listeners can dismiss that instance.
	 */
	static final class DeleteProductClickListener implements android.view.View.OnClickListener {

		final ProductDetailActivity activity;
	
		DeleteProductClickListener(ProductDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(View v) {
			activity.removeDialog(1001);
			activity.deleteDialog = new ConfirmDialog(
					activity,
					new ConfirmDeleteClickListener(activity),
					new CancelDeleteClickListener(activity),
					activity.getResources().getString(R.string.common_confirm_delete));
			activity.deleteDialog.show();
		}
	
	}

	/**
	 * Closes the operations menu without doing anything else.
	 */
	static final class CancelOperationClickListener implements android.view.View.OnClickListener {

		final ProductDetailActivity activity;
	
		CancelOperationClickListener(ProductDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(View v) {
			activity.removeDialog(1001);
		}
	
	}

	/**
	 * Sends the delete request when a product, requestManager and network are all available.
	 */
	static final class ConfirmDeleteClickListener implements android.view.View.OnClickListener {

		final ProductDetailActivity activity;
	
		ConfirmDeleteClickListener(ProductDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(View v) {
			if(activity.product!=null){
				String productId = activity.product.getId();
				if(activity.requestManager!=null && activity.networkConnected){
					//显示进度对话框
					activity.showDialog(1003);
					DeleteProductReq deleteProductReq = new DeleteProductReq();
					deleteProductReq.setId(productId);
					activity.requestManager.deleteProduct(deleteProductReq, 
							new DeleteResponseHandler(activity, activity.requestManager));
				}
			}
			// The confirm dialog is dismissed whether or not a request was sent.
			activity.deleteDialog.dismiss();
		}
	
	}

	static final class CancelDeleteClickListener implements android.view.View.OnClickListener {

		final ProductDetailActivity activity;
	
		CancelDeleteClickListener(ProductDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(View v) {
			activity.deleteDialog.dismiss();
		}
	
	}

	/**
	 * Handles the delete reply. As with the other handlers, results reach the activity only
	 * through Runnables passed to postTask.
	 */
	static final class DeleteResponseHandler extends AustriaAsynchResponseHandler {

		final ProductDetailActivity activity;
	
	
		DeleteResponseHandler(ProductDetailActivity activity,
				ApiClient apiClient) {
			super(apiClient);
			this.activity = activity;
		}

		@Override
		public final void onFailure(int statusCode, Header[] headers,
				byte[] errorResponse, Throwable e) {
			super.onFailure(statusCode, headers, errorResponse, e);
			Runnable task = new DeleteFailureTask(this, statusCode);
			activity.postTask(task);
		}

		@Override
		public final void onSuccess(int statusCode, Header[] headers,
				byte[] response) {
			super.onSuccess(statusCode, headers, response);
			Runnable task = new DeleteSuccessTask(this, response);
			activity.postTask(task);
		}
	
		static final class DeleteSuccessTask implements Runnable {
			final DeleteResponseHandler handler;
			final byte[] responseBody;

			DeleteSuccessTask(DeleteResponseHandler handler, byte response[])
			{
				this.handler = handler;
				responseBody = response;
			}

			public final void run()
			{
				handler.activity.removeDialog(1003);
				if (responseBody != null && responseBody.length > 0)
				{
					String s = new String(responseBody);
					String logText = (new StringBuilder(">>>>>> delete.product.json:")).append(s).toString();
					DeleteProductResp deleteProductResp = (DeleteProductResp)handler.activity.responseParser.parse(s, DeleteProductResp.class);
					if (deleteProductResp != null)
					{
						switch (deleteProductResp.getErrorCode())
						{
						case 200: 
							// Only errorCode 200 with data true counts as deleted; any other reply
							// leaves the screen open and shows the failure text with
							// getMoreInfo().
							if (deleteProductResp.getData() != null && deleteProductResp.getData().booleanValue())
							{
								CommonUtils.showToastRes(handler.activity, R.string.product_delete_ok);
								// The flag must be set before finish() so that finish() puts
								// "PRODUCT_DELETE" into the result.
								handler.activity.productDeleted = true;
								handler.activity.finish();
							} else
							{
								CommonUtils.showShortToast(handler.activity, (new StringBuilder()).append(handler.activity.getString(R.string.product_delete_failure)).append(deleteProductResp.getMoreInfo()).toString());
							}
							break;

						default:
							CommonUtils.showShortToast(handler.activity, (new StringBuilder()).append(handler.activity.getString(R.string.product_delete_failure)).append(deleteProductResp.getMoreInfo()).toString());
							break;
						}
					} else
					{
						CommonUtils.showToastRes(handler.activity, R.string.product_delete_failure_and_tip);
					}
				} else
				{
					CommonUtils.showToastRes(handler.activity, R.string.product_delete_failure_and_tip);
				}
			}
		}

		static final class DeleteFailureTask implements Runnable {
			final DeleteResponseHandler handler;
			final int statusCode;

			DeleteFailureTask(DeleteResponseHandler handler, int statusCode)
			{
				this.handler = handler;
				this.statusCode = statusCode;
			}

			/**
			 * Clears the progress dialog and shows the status code in the delete failure message;
			 * the screen stays open so the user can try again.
			 */
			public final void run()
			{
				handler.activity.removeDialog(1003);
				CommonUtils.showShortToast(handler.activity, handler.activity.getString(R.string.product_delete_failure_server_tip, new Object[] {
					Integer.valueOf(statusCode)
				}));
			}
		}

	}

}
