/*
 * Caches a row's views; the static selectedPosition, -1 for none, is shared by every holder.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ExpressViewHolder {
	public TextView nameText;
	public ImageView checkedIcon;
	public int position = -1;
	public static int selectedPosition = -1;
}
