/*
 * Notified by EditProductPriceDialog after it writes the edited values into the product.
 */
package com.torbeno.android.hotshop.ui.dialog;

public interface ProductEditCallback {

    void onEditConfirmed();
}
