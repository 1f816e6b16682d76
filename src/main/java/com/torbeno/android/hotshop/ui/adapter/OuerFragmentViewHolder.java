/*
 * Caches the views of one OuerFragmentListAdapter row in its tag, along with the adapter that
 * created it.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

final class OuerFragmentViewHolder {
	final OuerFragmentListAdapter adapter;
	LinearLayout rootLayout;
	TextView nameText;
	TextView descriptionText;
	ImageView imageView;
	ToggleButton statusToggle;
	ImageView moveIcon;

	OuerFragmentViewHolder(OuerFragmentListAdapter adapter) {
		this.adapter = adapter;
	}
}
