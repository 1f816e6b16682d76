/*
 * Caches the text, check icon and clickable layout of one postage-area content row.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ContentViewHolder {
	TextView contentText;
	ImageView checkedIcon;
	RelativeLayout itemLayout;
	
	ContentViewHolder() {
	}
}
