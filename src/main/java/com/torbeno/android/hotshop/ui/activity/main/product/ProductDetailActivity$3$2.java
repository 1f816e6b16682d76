package com.torbeno.android.hotshop.ui.activity.main.product;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.util.CommonUtils;

final class ProductDetailActivity$3$2 implements Runnable {
	final ProductDetailActivity$3 handler;
	final int statusCode;

	ProductDetailActivity$3$2(ProductDetailActivity$3 handler, int statusCode)
	{
		this.handler = handler;
		this.statusCode = statusCode;
	}

	public final void run()
	{
		// The status code is passed as a format argument to the failure text.
		handler.activity.removeDialog(1003);
		CommonUtils.showShortToast(handler.activity, handler.activity.getString(R.string.product_outsale_failue_and_tip, new Object[] {
			Integer.valueOf(statusCode)
		}));
	}
}
