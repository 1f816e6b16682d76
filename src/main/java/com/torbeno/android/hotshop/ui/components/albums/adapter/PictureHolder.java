/*
 * Caches the image, check and check-container views of one picture cell so PictureAdapter can
 * rebind a recycled cell without looking them up again.
 */
package com.torbeno.android.hotshop.ui.components.albums.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

final class PictureHolder {

    final PictureAdapter adapter;
    
    ImageView imageView;
    ImageView checkView;
    RelativeLayout checkContainer;
    
    PictureHolder(final PictureAdapter adapter) {
        this.adapter = adapter;
    }
    
}
