package com.torbeno.android.hotshop.ui.activity.main.shop;

import com.torbeno.android.hotshop.network.ApiClient;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;

import org.apache.http.Header;

/**
 * Network callbacks are handed to postTask so that view changes happen in the activity's
 * Runnables, never in the handler directly.
 */
final class CustomerDetailActivity$2 extends AustriaAsynchResponseHandler {

	final CustomerDetailActivity activity;

	CustomerDetailActivity$2(CustomerDetailActivity paramCustomerDetailActivity, ApiClient paramApiClient) {
		
		super(paramApiClient);
		activity = paramCustomerDetailActivity;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable e) {
		// The superclass handler runs first, before the UI task is queued.
		super.onFailure(statusCode, headers, responseBytes, e);

		activity.postTask(new CustomerDetailActivity$2$2(this));
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
		super.onSuccess(statusCode, headers, responseBytes);

		activity.postTask(new CustomerDetailActivity$2$1(this, responseBytes));
	}
}
