package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.view.View;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.util.CommonUtils;

/**
 * Failure path on the UI thread: hides the dialog, shows the failure text and a toast, with 500
 * fixed as the code.
 */
final class CustomerDetailActivity$2$2 implements Runnable {

	final CustomerDetailActivity$2 outer;

	CustomerDetailActivity$2$2(CustomerDetailActivity$2 paramAnonymous2) {
		outer = paramAnonymous2;
	}

	@Override
	public final void run() {

		outer.activity.removeDialog(CustomerDetailActivity.DLG_LOAD_CUSTOMER_DETAIL);
		outer.activity.loadFailText.setVisibility(View.VISIBLE);
		outer.activity.pageContent.setVisibility(View.GONE);
		CommonUtils.showShortToast(outer.activity,
			outer.activity.getString(R.string.common_load_failure, 500));
		return;
	}
}
