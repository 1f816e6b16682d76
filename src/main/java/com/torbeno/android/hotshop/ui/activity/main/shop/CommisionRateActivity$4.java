package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.app.Activity;
import android.content.Intent;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

final class CommisionRateActivity$4 implements Saveable {

	final CommisionRateActivity activity;

	CommisionRateActivity$4(CommisionRateActivity paramCommisionRateActivity) {
		activity = paramCommisionRateActivity;
	}

	@Override
	public final void save() {
		double commisionRate = 0;

		// When the toggle is off, the rate is not read and a result of 0 is returned.
		if (activity.freeAreaChecked) {
			String commisionRateStr = activity.chargeInput.getText().toString().trim();

			if (StringUtils.isEmpty(commisionRateStr)) {
				CommonUtils.showToastRes(activity, R.string.setting_commisionrate_tip);
				return;
			}

			// The input is a whole percent between 1 and 50, inclusive. Non-numeric text makes
			// Double.valueOf throw NumberFormatException.
			commisionRate = Double.valueOf(commisionRateStr);
			if (commisionRate < 1 || commisionRate > 50) {
				CommonUtils.showToastRes(activity, R.string.setting_commisionrate_tip);
				return;
			}
		}

		CommonUtils.hideSoftInput(activity, activity.chargeInput);

		Intent intent = new Intent();
		// The value is sent back as the entered percent, for example 12. It is not converted back
		// to the fraction that loadData reads.
		intent.putExtra("commisionrate", commisionRate);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
