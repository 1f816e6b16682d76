package com.torbeno.android.hotshop.ui.base;

import com.torbeno.android.hotshop.ActivityNavigator;

/**
 * Opens the income screen through a Runnable handed to post() by the income button.
 */
final class ShopFragment$2 implements Runnable {

	final ShopFragment shopFragment;

	ShopFragment$2(ShopFragment shopFragment) {
		this.shopFragment = shopFragment;
	}

	@Override
	public final void run() {
		ActivityNavigator.startMyIncome(shopFragment.getActivity());
	}
}
