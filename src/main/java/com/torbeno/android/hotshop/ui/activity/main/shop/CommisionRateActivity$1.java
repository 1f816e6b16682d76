package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.view.View;

/**
 * The click handler is attached but takes no action. Toggle state changes reach the activity only
 * through the checked-change listener.
 */
final class CommisionRateActivity$1 implements View.OnClickListener {

	final CommisionRateActivity activity;

	CommisionRateActivity$1(CommisionRateActivity paramCommisionRateActivity) {
		activity = paramCommisionRateActivity;
	}

	@Override
	public final void onClick(View paramView) {
		// Intentionally does nothing; the toggle state is handled by the checked-change listener
	}
}
