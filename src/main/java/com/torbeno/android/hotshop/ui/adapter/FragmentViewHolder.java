/*
 * Caches one fragment row's views, including the move handle, the arrow and the right-side remove
 * area, so recycled SlideViews are rebound without repeated lookups.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class FragmentViewHolder {

    LinearLayout     rootLayout;
    ImageView        imageView;
    TextView         nameView;
    TextView         descriptionView;
    ImageView        moveIcon;
    ImageView        arrowIcon;
    RelativeLayout   rightHolder;

}
