/*
 * Caches the logo and name views of one bank row, attached to the row as its tag.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class BankViewHolder {
    final BankListAdapter adapter;

    BankViewHolder(BankListAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView icon;
    TextView name;
}
