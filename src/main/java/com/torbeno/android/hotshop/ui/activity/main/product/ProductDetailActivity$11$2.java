package com.torbeno.android.hotshop.ui.activity.main.product;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.util.CommonUtils;

final class ProductDetailActivity$11$2 implements Runnable {
	final ProductDetailActivity$11 handler;
	final int statusCode;

	ProductDetailActivity$11$2(ProductDetailActivity$11 handler, int statusCode)
	{
		this.handler = handler;
		this.statusCode = statusCode;
	}

	public final void run()
	{
		// A transport failure shows the HTTP status code in the toast, for example 500.
		handler.activity.removeDialog(1003);
		CommonUtils.showShortToast(handler.activity, handler.activity.getString(R.string.product_delete_failure_server_tip, new Object[] {
			Integer.valueOf(statusCode)
		}));
	}
}
