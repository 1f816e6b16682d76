package com.torbeno.android.hotshop.ui.activity.main.product;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives the web view focus on every touch so its inputs can take typing.
 */
final class ProductDetailActivity$1 implements android.view.View.OnTouchListener {

	final ProductDetailActivity activity;
	
	ProductDetailActivity$1(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.webView.requestFocus();
		// Returning false leaves the touch for the web view to handle as usual.
		return false;
	}
	
}
