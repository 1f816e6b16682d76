/*
 * Holds one courier selection row's views and position, plus the selection shared by all rows.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 选择快递
 */
final class ExpressSelectionViewHolder {
	/**
	 * Static, so the value outlives any one adapter; -1 means nothing is selected.
	 */
	public static int    selectedPosition = -1;
	public int    position          = -1;
	public TextView nameView;// 快递名称
	public ImageView      checkedView;
}
