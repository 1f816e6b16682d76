/*
 * Caches the label view of a category row in PostageAreaAdapter.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.widget.TextView;

final class LabelViewHolder {
	TextView labelText;
	
	LabelViewHolder() {
	}
}
