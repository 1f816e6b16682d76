/*
 * Caches the views of one product row for CategoryProductAdapter, which stores it as the row's tag
 * and refills its fields on each bind.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class ProductViewHolder {

	ImageView imageView;
	TextView  descText;
	TextView priceText;
	TextView stockText;
	CheckBox  selectBox;
	View      splitView;
	final CategoryProductAdapter     owner;

	public ProductViewHolder(CategoryProductAdapter owner) {
		this.owner = owner;
	}
}
