/*
 * Holds the views of one ProductDefaultAdapter row; it is filled once at inflation and kept in the
 * row's tag for reuse.
 */
package com.torbeno.android.hotshop.ui.adapter.plan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class DefaultItemHolder {
	final ProductDefaultAdapter owner;
	ImageView imageView;
	TextView descView;
	TextView priceView;
	TextView amountView;
	TextView dateView;
	View splitView;

	public DefaultItemHolder(ProductDefaultAdapter owner) {
		this.owner = owner;
	}

}
