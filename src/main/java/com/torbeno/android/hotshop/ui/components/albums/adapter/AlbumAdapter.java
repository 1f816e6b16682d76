/*
 * Backs a list of photo albums: each row shows an album's name, its image count and a cover image
 * that the inherited image loader reads from the album's local path. setAlbums replaces all items
 * at once and clear empties them. Rows are recycled through a ViewHolder stored as the row view's
 * tag.
 */
package com.torbeno.android.hotshop.ui.components.albums.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.ui.adapter.PagedAdapter;
import com.torbeno.android.hotshop.ui.components.albums.domain.AlbumItem;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class AlbumAdapter extends PagedAdapter {
    
    /**
     * Kept as an Activity so getView can reach the layout inflater service.
     */
    private final Activity activity;
    
    public AlbumAdapter(Activity act){
        
        super(act);
        this.activity = act;

        items = new ArrayList<AlbumItem>();
    }

    public AlbumItem getAlbumItem(int position) {
        
        // Returns null when the list is empty; a non-empty list is indexed directly, so position
        // must lie within 0..size-1.
        final AlbumItem item = (items == null) ? null : 
            (items.size() > 0) ? (AlbumItem) items.get(position) : null;
        return item;
    }

    @Override
    public void clear() {
        
        items.clear();
        this.notifyDataSetChanged();
    }
    
    public void setAlbums(List<AlbumItem> newAlbums) {
        
        // A null or empty list leaves the current albums in place; clear is the way to empty the
        // adapter.
        if( newAlbums != null && newAlbums.size() > 0 ) {
            items.clear();
            items.addAll(newAlbums);
            this.notifyDataSetChanged();
        }
        
    }

    @Override
    public int getCount() {
        
        return (items != null && items.size() > 0) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        
        return getAlbumItem(position);
    }

    @Override
    public long getItemId(int position) {
        
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ViewHolder holder = null;
        
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // child views are cached in a holder; otherwise the holder saved in the tag is reused.
        if( convertView == null ) {
            LayoutInflater inflater = (LayoutInflater)activity.
                    getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            convertView = inflater.
                    inflate(R.layout.components_album_item,null);
            
            holder = new ViewHolder(this);
            holder.nameView  = (TextView) convertView.findViewById(R.id.components_album_name);
            holder.imageView = (ImageView) convertView.findViewById(R.id.components_album_image);
            holder.countView = (TextView) convertView.findViewById(R.id.components_album_count);
            
            convertView.setTag(holder);
        }  else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        final AlbumItem item = (AlbumItem) items.get(position);
        
        if( item != null ) {
            holder.nameView.setText(item.getName());
            holder.countView.setText(String.valueOf(item.getImageCount()));
            
            if(!StringUtils.isEmpty(item.getPath())) {
                final String imagePath = "file://" + item.getPath();
                imageLoader.displayImage(imagePath, holder.imageView, displayOptions);
            }
        }
        
        return convertView;
    }

}
