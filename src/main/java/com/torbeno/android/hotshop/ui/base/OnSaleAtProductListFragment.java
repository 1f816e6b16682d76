package com.torbeno.android.hotshop.ui.base;

import com.torbeno.android.hotshop.commons.ProductJsonKeys;

/**
 * On-sale products, newest release first (the first sub-tab of the online tab). It sends the list type and sort order.
 */
public final class OnSaleAtProductListFragment extends BaseProductListFragment {

	@Override
	protected final String getListType() {
		return ProductJsonKeys.onsaleAtKey;
	}

	@Override
	protected final boolean isOfflineMode() {
		return false;
	}

	@Override
	protected final int getFlagMask() {
		// Each product list fragment returns its own single bit; this one is 0x10.
		return 0x10;
	}
}
