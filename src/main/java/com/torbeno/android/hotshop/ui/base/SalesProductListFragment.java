package com.torbeno.android.hotshop.ui.base;

import com.torbeno.android.hotshop.commons.ProductJsonKeys;

/**
 * On-sale products by number sold; tapping the active sub-tab again flips the order. It sends the list type and sort order.
 */
public final class SalesProductListFragment extends BaseProductListFragment {

	@Override
	protected final String getListType() {
		return ProductJsonKeys.salesKey;
	}

	@Override
	protected final boolean isOfflineMode() {
		return false;
	}

	@Override
	protected final int getFlagMask() {
		return 0x100;
	}
}
