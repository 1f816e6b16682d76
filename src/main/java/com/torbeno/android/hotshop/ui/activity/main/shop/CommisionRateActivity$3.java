package com.torbeno.android.hotshop.ui.activity.main.shop;

import com.torbeno.android.hotshop.ui.activity.Refreshable;

/**
 * Left-nav action: closes the screen without setting a result.
 */
final class CommisionRateActivity$3 implements Refreshable {

	final CommisionRateActivity activity;

	CommisionRateActivity$3(CommisionRateActivity paramCommisionRateActivity) {
		activity = paramCommisionRateActivity;
	}

	@Override
	public final void refresh() {
		activity.finish();
	}
}
