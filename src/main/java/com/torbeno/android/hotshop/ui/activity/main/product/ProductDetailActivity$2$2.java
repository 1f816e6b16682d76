package com.torbeno.android.hotshop.ui.activity.main.product;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.util.CommonUtils;

final class ProductDetailActivity$2$2 implements Runnable {
	final ProductDetailActivity$2 handler;
	final int statusCode;

	ProductDetailActivity$2$2(ProductDetailActivity$2 handler, int statusCode)
	{
		this.handler = handler;
		this.statusCode = statusCode;
	}

	public final void run()
	{
		// The status code is put into the failure text so the user sees why the server refused.
		handler.activity.removeDialog(1003);
		CommonUtils.showShortToast(handler.activity, handler.activity.getString(R.string.product_onsale_failue_server_tip, new Object[] {
			Integer.valueOf(statusCode)
		}));
	}
}
