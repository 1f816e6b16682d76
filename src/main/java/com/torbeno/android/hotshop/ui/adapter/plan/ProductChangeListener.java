/*
 * Callback contract for reporting a changed product and asking whether a given product may be
 * edited.
 */
package com.torbeno.android.hotshop.ui.adapter.plan;

import com.torbeno.android.hotshop.domain.vo.ProductVO;

public interface ProductChangeListener {
    
    void onProductChanged(ProductVO product);
    
    boolean isProductEditable(ProductVO product);
    
}
