/*
 * Removes the product at the bound position from the adapter's list and passes the removed product
 * to the adapter's ProductRemoveListener.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.view.View;

import com.torbeno.android.hotshop.domain.vo.ActivityProductVO;

/**
 * 
 * 功能： 删除改商品报名的活动事件监听
 * 
 */
final class DeleteClickListener implements View.OnClickListener {

	final int position;
	final ActivityProductAdapter adapter;

	DeleteClickListener(ActivityProductAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The position was captured at bind time, so it indexes the list as it stood when the row
		// was last drawn.
		ActivityProductVO product = adapter.items.remove(position);
		adapter.listener.onProductRemoved(product);
	}

}
