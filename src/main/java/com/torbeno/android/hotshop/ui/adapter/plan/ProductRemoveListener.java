/*
 * Callback that ProductDefaultAdapter calls with a tapped row's product.
 */
package com.torbeno.android.hotshop.ui.adapter.plan;

import com.torbeno.android.hotshop.domain.vo.ProductVO;

public interface ProductRemoveListener {
	void onProductRemove(ProductVO product);
}
