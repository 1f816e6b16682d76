/*
 * Sets up the shared product list fragment for the delayed-shipping list. It supplies the delay
 * list key, asks for offline mode and hands the base class the flag mask 65536.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import com.torbeno.android.hotshop.commons.ProductJsonKeys;
import com.torbeno.android.hotshop.ui.base.BaseProductListFragment;

public final class DelayProductListFragment extends BaseProductListFragment {

	@Override
	protected final String getListType() {
		return ProductJsonKeys.delayKey;
	}
	
	@Override
	protected final boolean isOfflineMode() {
		return true;
	}

	@Override
	protected final int getFlagMask() {
		return 65536;
	}


}
