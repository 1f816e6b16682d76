/*
 * Caches one order row's image and text views so a recycled row is rebound without repeated
 * lookups.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class OrderViewHolder {
    ImageView 	 imageView;
    TextView     nameView;
    TextView     phoneView;
    TextView     addressView;
    TextView     dateView;
    TextView     statusView;

}
