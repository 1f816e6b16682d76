package com.torbeno.android.hotshop.ui.activity.main.shop;

import com.torbeno.android.hotshop.ui.activity.Closable;

/**
 * Left-nav close action: finishes without a result.
 */
final class CustomerDetailActivity$1 implements Closable {

	final CustomerDetailActivity activity;

	CustomerDetailActivity$1(CustomerDetailActivity paramCustomerDetailActivity) {
		activity = paramCustomerDetailActivity;
	}

	@Override
	public final void close() {
		activity.finish();
	}
}
