package com.torbeno.android.hotshop.ui.activity.main.product;

import android.view.View;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;

/**
 * Delete action; it asks for confirmation first and sends nothing from here.
 */
final class ProductDetailActivity$7 implements android.view.View.OnClickListener {

	final ProductDetailActivity activity;
	
	ProductDetailActivity$7(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.removeDialog(1001);
		// A new confirm dialog is built each time and kept in deleteDialog so both of its buttons
		// can close it.
		activity.deleteDialog = new ConfirmDialog(
				activity,
				new ProductDetailActivity$9(activity),
				new ProductDetailActivity$10(activity),
				activity.getResources().getString(R.string.common_confirm_delete));
		activity.deleteDialog.show();
	}
	
}
