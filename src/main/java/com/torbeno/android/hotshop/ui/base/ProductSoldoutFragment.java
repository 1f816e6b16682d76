package com.torbeno.android.hotshop.ui.base;

import com.torbeno.android.hotshop.commons.ProductJsonKeys;

/**
 * Products taken off sale (the sold-out tab): the server list plus the local INSTOCK rows. It sends the list type and sort order.
 */
public final class ProductSoldoutFragment extends BaseProductListFragment {

	@Override
	protected final String getListType() {
		return ProductJsonKeys.soldOutKey;
	}

	@Override
	protected final boolean isOfflineMode() {
		return false;
	}

	@Override
	protected final int getFlagMask() {
		// This sold-out list uses bit 0x1, distinct from the on-sale lists' bits.
		return 0x1;
	}
}
