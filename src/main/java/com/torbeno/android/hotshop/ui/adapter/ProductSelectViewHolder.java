/*
 * Holds the views of one product selection row; RowClickListener keeps this holder so it can
 * toggle the row's checkbox.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * 功能： 活动商品选择显示行记录
 * 
 */
public final class ProductSelectViewHolder {
	final ActivityProductSelectAdapter adapter;

	TextView desc, price, stock;
	ImageView img;
	CheckBox checkBox;
	View splitView;

	public ProductSelectViewHolder(ActivityProductSelectAdapter adapter) {
		this.adapter = adapter;
	}
}
