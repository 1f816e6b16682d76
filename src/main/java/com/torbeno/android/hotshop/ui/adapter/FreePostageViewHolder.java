/*
 * Caches the checkbox, image and text views of one FreePostageProductAdapter row in its tag, along
 * with the owning adapter.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class FreePostageViewHolder {
	final FreePostageProductAdapter adapter;
	CheckBox checkBox;
	TextView titleText;
	TextView priceText;
	TextView stockText;
	TextView saleText;
	ImageView imageView;
	
	FreePostageViewHolder(FreePostageProductAdapter adapter) {
		this.adapter = adapter;
	}
}
