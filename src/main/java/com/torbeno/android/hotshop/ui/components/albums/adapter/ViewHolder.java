/*
 * Caches the cover image, name and count views of one album row so AlbumAdapter can rebind a
 * recycled row without new lookups.
 */
package com.torbeno.android.hotshop.ui.components.albums.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    
    final AlbumAdapter adapter;
    
    ImageView imageView;
    TextView  nameView;
    TextView  countView;
    
    ViewHolder(final AlbumAdapter adapter){
        this.adapter = adapter;
    }
}
