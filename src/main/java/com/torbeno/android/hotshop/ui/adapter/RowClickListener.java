/*
 * Toggles the row's checkbox when the row is tapped anywhere, which fires the checkbox's own
 * change listener.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.view.View;

/**
 * 
 * 功能： 整行点击事件监听
 * 
 */
final class RowClickListener implements View.OnClickListener {
	final ActivityProductSelectAdapter adapter;
	final ProductSelectViewHolder holder;
	
	RowClickListener(ActivityProductSelectAdapter adapter, ProductSelectViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		// Acts on the holder's checkbox, whose listener getView has already bound to the row's
		// current product.
		holder.checkBox.setChecked(!holder.checkBox.isChecked());
	}
}
