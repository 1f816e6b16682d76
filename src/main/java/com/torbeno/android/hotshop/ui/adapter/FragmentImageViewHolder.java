/*
 * Holds the one image view of an image row so a recycled row skips the lookup.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.widget.ImageView;

final class FragmentImageViewHolder {
	public ImageView imageView;
}
