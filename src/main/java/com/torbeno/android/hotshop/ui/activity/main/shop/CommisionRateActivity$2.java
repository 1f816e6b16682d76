package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.widget.CompoundButton;

final class CommisionRateActivity$2 implements CompoundButton.OnCheckedChangeListener {

	final CommisionRateActivity activity;

	CommisionRateActivity$2(CommisionRateActivity paramCommisionRateActivity) {
		activity = paramCommisionRateActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean isSelected) {
		// Mirrors the toggle into freeAreaChecked, which save() reads to decide whether the rate
		// input is validated.
		if (isSelected) {

			activity.freeAreaChecked = true;
		} else {

			activity.freeAreaChecked = false;
		}
		activity.setCommisionRateVisible(activity.freeAreaChecked);
	}
}
