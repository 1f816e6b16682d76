package com.torbeno.android.hotshop.ui.activity.main.product;

import android.view.View;

/**
 * Cancel button of the operation dialog.
 */
final class ProductDetailActivity$8 implements android.view.View.OnClickListener {

	final ProductDetailActivity activity;
	
	ProductDetailActivity$8(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.removeDialog(1001);
	}
	
}
