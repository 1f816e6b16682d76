/*
 * Holds the views of one ActivityProductAdapter row, looked up once when the row is created and
 * stored as its tag. operateBtn carries an EditClickListener and rightHolder a
 * DeleteClickListener.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ProductEditViewHolder {

	final ActivityProductAdapter adapter;

	TextView desc, price, newPrice, stock, newStock;
	ImageView img;
	Button operateBtn;
	RelativeLayout rightHolder;
	View splitView;

	public ProductEditViewHolder(ActivityProductAdapter adapter) {
		this.adapter = adapter;
	}
}
