/*
 * Caches a layout row's title view in the view tag so recycled rows skip findViewById lookups.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.widget.TextView;

/**
 * 商品展示方式选择adapter的holder
 * */
final class ComposingViewHolder {

    public TextView titleText;

    final ComposingAdapter owner;

    ComposingViewHolder(ComposingAdapter owner) {
        this.owner = owner;
    }
}
