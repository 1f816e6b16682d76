/*
 * Product share payload: an id for the detail lookup, a display price and a turn-button visibility
 * flag.
 */
package com.torbeno.android.hotshop.ui.dialog;

import com.torbeno.android.hotshop.manager.ShareContent;

public final class ProductShareData extends ShareContent {
	
	public String productId;
	public double price;
	public boolean showTurnButton=false;
	
}
