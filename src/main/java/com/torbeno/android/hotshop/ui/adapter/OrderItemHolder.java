/*
 * Holds one product row's image and four text views, looked up once when the row is inflated.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class OrderItemHolder {
	ImageView	image;
	TextView	name;
	TextView	num;
	TextView	sku;
	TextView	price;

	final OrderItemAdapter	adapter;

	OrderItemHolder(OrderItemAdapter adapter){
		this.adapter = adapter;
	}

}
