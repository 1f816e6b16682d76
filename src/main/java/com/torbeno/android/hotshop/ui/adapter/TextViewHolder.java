/*
 * Holds four text views of one row, plus the adapter passed in at creation.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.widget.TextView;

final class TextViewHolder {
	TextView titleView;
	TextView subtitleView;
	TextView detailView;
	TextView extraView;
	final CustomerAdapter outer;

	TextViewHolder(CustomerAdapter adapter) {
		outer = adapter;
	}

}
