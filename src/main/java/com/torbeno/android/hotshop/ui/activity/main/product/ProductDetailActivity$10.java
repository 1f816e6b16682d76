package com.torbeno.android.hotshop.ui.activity.main.product;

import android.view.View;

/**
 * Cancel button of the delete confirm dialog; it closes it without a request.
 */
final class ProductDetailActivity$10 implements android.view.View.OnClickListener {

	final ProductDetailActivity activity;
	
	ProductDetailActivity$10(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.deleteDialog.dismiss();
	}
	
}
