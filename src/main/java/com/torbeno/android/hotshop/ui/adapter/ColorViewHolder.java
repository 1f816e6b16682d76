/*
 * Caches a color row's image view in the view tag so recycled rows skip findViewById.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.widget.ImageView;

final class ColorViewHolder {

    public ImageView imageView;

    final ColorAdapter owner;

    ColorViewHolder(ColorAdapter owner) {
        this.owner = owner;
    }
}
