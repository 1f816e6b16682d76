package com.torbeno.android.hotshop.ui.activity.main.product;

import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.network.ApiClient;

import org.apache.http.Header;

/**
 * Result of the on-sale request, posted to the activity the same way as the delete result.
 */
final class ProductDetailActivity$2 extends AustriaAsynchResponseHandler {

	final ProductDetailActivity activity;
	
	ProductDetailActivity$2(ProductDetailActivity activity, ApiClient apiClient) {
		super(apiClient);
		this.activity = activity;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers,
			byte[] errorResponse, Throwable e) {
		// Base handling runs before the failure task is queued.
		super.onFailure(statusCode, headers, errorResponse, e);
		Runnable task = new ProductDetailActivity$2$2(this, statusCode);
		activity.postTask(task);
	}
	
	@Override
	public final void onSuccess(int statusCode, Header[] headers,
			byte[] response) {
		super.onSuccess(statusCode, headers, response);
		Runnable task = new ProductDetailActivity$2$1(this, response);
		activity.postTask(task);
	}
	
}
