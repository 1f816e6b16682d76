/*
 * Opens the price edit dialog for the product bound to its row.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.view.View;

import com.torbeno.android.hotshop.domain.vo.ActivityProductVO;

/**
 * 
 * 功能： 编辑按钮事件监听
 * 
 */
final class EditClickListener implements View.OnClickListener {

	final ActivityProductAdapter adapter;
	final ActivityProductVO product;

	EditClickListener(ActivityProductAdapter adapter, ActivityProductVO product) {
		this.adapter = adapter;
		this.product = product;
	}

	@Override
	public void onClick(View v) {
		// Reads adapter.activity at click time rather than at construction, so setActivity changes
		// reach existing rows.
		adapter.showEditDialog(product, adapter.activity);
	}
}
