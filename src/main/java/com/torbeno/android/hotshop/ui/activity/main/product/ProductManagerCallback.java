/*
 * Lets the hosting activity mark the start and end of an operation on the product list.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

public interface ProductManagerCallback {
	public void beginOperation();
	public void endOperation();
}
