package com.torbeno.android.hotshop.ui.activity.main.product;

import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.network.ApiClient;

import org.apache.http.Header;

/**
 * Result of the delete request; both outcomes are posted as tasks because the dialog and toast
 * work must run on the activity's side.
 */
final class ProductDetailActivity$11 extends AustriaAsynchResponseHandler {

	final ProductDetailActivity activity;
	
	
	ProductDetailActivity$11(ProductDetailActivity activity,
			ApiClient apiClient) {
		super(apiClient);
		this.activity = activity;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers,
			byte[] errorResponse, Throwable e) {
		// The base handler is called first on each path so its shared handling runs before the
		// screen reacts.
		super.onFailure(statusCode, headers, errorResponse, e);
		Runnable task = new ProductDetailActivity$11$2(this, statusCode);
		activity.postTask(task);
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers,
			byte[] response) {
		super.onSuccess(statusCode, headers, response);
		Runnable task = new ProductDetailActivity$11$1(this, response);
		activity.postTask(task);
	}
	
}
