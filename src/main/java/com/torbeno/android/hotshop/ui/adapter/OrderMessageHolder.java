/*
 * Holds one order-message row's text views, product image, buyer avatar and unread dot, found once
 * at inflation and reused on recycle.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class OrderMessageHolder {
	TextView	title;
	ImageView	avatar;
	TextView	desc;
	TextView	date;
	ImageView	image;
	ImageView	indicator;

	final OrderMessageAdapter2	adapter;

	OrderMessageHolder(OrderMessageAdapter2 adapter){
		this.adapter = adapter;
	}

}
