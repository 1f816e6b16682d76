/*
 * Feeds a picture-picking grid in which each cell shows a local image with a check box, and cells
 * whose item has id -1 or no path become a tile that starts the camera. Selection lives in the
 * static selectedPaths map, keyed by file path, so every instance shares it and it outlives any
 * one adapter; selectedViews tracks the holders marked in this adapter. Tapping a check toggles
 * selection up to maxCount, tapping an image opens ProductPhotoActivity for preview, and getView
 * reads selectedPaths to dim chosen cells. Images load from a stored thumbnail when one exists,
 * otherwise from the original file, after which the MediaStore thumbnail path is looked up and
 * saved on the item for later binds.
 */
package com.torbeno.android.hotshop.ui.components.albums.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.ui.activity.main.product.ProductPhotoActivity;
import com.torbeno.android.hotshop.ui.adapter.PagedAdapter;
import com.torbeno.android.hotshop.ui.components.albums.PictureActivity;
import com.torbeno.android.hotshop.ui.components.albums.domain.AlbumItem;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

public final class PictureAdapter extends PagedAdapter {
    
    /**
     * Maps each selected file path to the item's id, or to 1 when the id is not positive; being
     * static, it persists across adapter instances until resetSelection clears it. The TreeMap
     * keeps entries ordered by path string.
     */
    static TreeMap<String, Integer> selectedPaths = new TreeMap<String, Integer>();
    
    private int pickIndex = 1;
    
    final PictureActivity activity;
    /**
     * Holders whose check was set by checkListener in this adapter; used to unmark them when a
     * single-pick selection is replaced.
     */
    final LinkedList<PictureHolder> selectedViews = new LinkedList<PictureHolder>();
    
    private boolean multiple = true;
    /**
     * Upper bound on selectedPaths.size(); a value of 1 makes a new pick replace the previous one
     * instead of being refused.
     */
    int maxCount = 9;
    
    public PictureAdapter(PictureActivity context, boolean multiple, int maxCount) {
        super(context);
        this.activity = context;
        this.multiple = multiple;
        this.maxCount = maxCount;
        
        items = new ArrayList<AlbumItem>();
    }
    
    /**
     * Returns the live static map rather than a copy, so changes made by callers are seen by every
     * adapter.
     */
    public static TreeMap<String, Integer> getSelectedPaths() {
        
        return selectedPaths;
    }

    @Override
    public void clear() {
        
        items.clear();
        this.notifyDataSetChanged();
    }
    
    @Override
    public void addAll(List list) {
        
        // Items with id -1 are kept unconditionally as camera tiles; any other item is kept only
        // when its path is non-empty and the file exists on disk. For example, ids -1, 5 (file
        // deleted) and 7 (file present) add two items. A null or empty list changes nothing and
        // skips the redraw.
        if( list != null && list.size() > 0 ) {
            final List<AlbumItem> newItems = list;
            for(AlbumItem item:newItems) {
                if( -1 == item.getId() ) {
                    items.add(item);
                } else if(!StringUtils.isEmpty(item.getPath())){
                    
                    final File img = new File(item.getPath());
                    if(img.exists()) 
                        items.add(item);
                }
            }
            this.notifyDataSetChanged();
        }
    }
    
    /**
     * Clears both the items and the shared selection but does not call notifyDataSetChanged, so a
     * caller that wants the grid redrawn must notify or add items afterwards.
     */
    public void resetSelection() {
        
        items.clear();
        selectedPaths.clear();
        pickIndex = 1;
    }

    @Override
    public int getCount() {
        
        return (items != null && items.size() > 0) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        
        return (items != null && items.size() > 0) ? (AlbumItem)items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        PictureHolder holder = null;
        // Without a recycled view a cell is inflated and its three child views are cached in a
        // PictureHolder saved as the view's tag; a recycled view reuses that holder.
        if( convertView == null ) {
            LayoutInflater inflater = (LayoutInflater)activity.
                    getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            convertView = inflater.
                    inflate(R.layout.components_picture_item, null);
            
            holder = new PictureHolder(this);
            holder.imageView = (ImageView)convertView.findViewById(R.id.components_picture_image);
            holder.checkView = (ImageView)convertView.findViewById(R.id.components_picture_image_check);
            holder.checkContainer = (RelativeLayout)convertView.findViewById(
                    R.id.components_picture_image_check_container);
            
            convertView.setTag(holder);
        } else {
            holder = (PictureHolder)convertView.getTag();
        }
        
        // Guards against a position past the end of items, in which case the view is returned as
        // it was.
        if( position <= items.size() - 1 ) {
            final AlbumItem item = (AlbumItem) items.get(position);
            
            if( item != null && holder != null ) {
                // The item is stored on the image view so click listeners read the item currently
                // bound to a recycled cell rather than one captured at bind time.
                holder.imageView.setTag(item);
                
                // A camera tile shows the take-photo drawable at full opacity with the check
                // hidden.
                if( -1 == item.getId() || StringUtils.isEmpty(item.getPath())) {
                    
                    holder.imageView.setImageResource(R.drawable.picture_take_photo);
                    holder.imageView.setAlpha(0xff);
                    holder.checkView.setVisibility(View.GONE);
                    holder.imageView.setOnClickListener(new OnClickListener() {
    
                        @Override
                        public void onClick(View v) {
                            // The tag is checked again at click time because the view may since
                            // have been rebound to a normal picture.
                            if(v.getTag() != null ) {
                                final AlbumItem innerItem = (AlbumItem)v.getTag();
                                if( innerItem != null && (-1 == innerItem.getId() || StringUtils.isEmpty(
                                        innerItem.getPath()))) {
                                    activity.startCamera();
                                }
                            } 
                        }
                        
                    });
                } else {
                    holder.checkView.setVisibility(View.VISIBLE);
                    
                    if( item != null && !StringUtils.isEmpty(item.getPath()) && -1 != item.getId() ) {
                        
                        // The check view carries the file path and the container carries the
                        // holder; checkListener reads both from the tapped container.
                        holder.checkView.setTag(item.getPath());
                        holder.checkContainer.setTag(holder);
                        // The placeholder drawable is set before the asynchronous load so a
                        // recycled cell does not keep showing its previous picture.
                        holder.imageView.setImageResource(R.drawable.defult_img);
                        holder.checkContainer.setOnClickListener(this.checkListener);
                        holder.imageView.setOnClickListener(this.previewListener);
                        
                        final String imagePath = item.getPath();
                        // A stored thumbnail path is used only if that file still exists;
                        // otherwise the full image is loaded.
                        if(!StringUtils.isEmpty(item.getThumbPath())) {
                            final File thumb = new File(item.getThumbPath());
                            
                            if(thumb.exists()) {
                                   
                                final String thumbPath = "file://" + item.getThumbPath();
                                imageLoader.displayImage(thumbPath, new ImageViewAware(
                                        holder.imageView), fallbackDisplayOptions);
                                   
                            }else{
                                final String originPath = "file://" + item.getPath();
                                imageLoader.displayImage(originPath, new ImageViewAware(
                                        holder.imageView), fallbackDisplayOptions);
                            }
                               
                        }else{
                            final String fileName = !imagePath.startsWith("file://") ? 
                                    ("file://" + item.getPath()) : imagePath;
                            imageLoader.displayImage(fileName, new ImageViewAware(
                                    holder.imageView), fallbackDisplayOptions, 
                                    new SimpleImageLoadingListener() {
                                   
                                   @Override
                                    public void onLoadingComplete(
                                           String imageUri, View view, final Bitmap bitmap) {
                                       
                                       super.onLoadingComplete(imageUri, view, bitmap);
                                       // The callback runs after loading finishes, by which time
                                       // items may have shrunk, so the position is checked again
                                       // before the lookup.
                                       if( position <= items.size() - 1 ) {
                                           // Look up the system thumbnail of this image and remember its path
                                           String  iconPath = null;
                                           final ContentResolver resolver = activity.
                                                   getContentResolver();
                                           if( resolver != null ) {
                                               
                                               final String[] projections = {
                                                   MediaStore.Images.Thumbnails._ID, 
                                                   MediaStore.Images.Thumbnails.IMAGE_ID, 
                                                   MediaStore.Images.Thumbnails.DATA };
                                               // Selects thumbnail rows whose IMAGE_ID equals this
                                               // item's id, e.g. IMAGE_ID=42 for an item with id
                                               // 42.
                                               final String selection = MediaStore.Images.
                                                       Thumbnails.IMAGE_ID + "=" + String.valueOf(item.getId());
                                               final Cursor cursor = resolver.query(
                                                       MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, 
                                                       projections, selection, null, 
                                                       null);
                                               if( cursor.moveToFirst() ) {
                                                   
                                                   final int idColumnIndex = 
                                                           cursor.getColumnIndex(
                                                            MediaStore.Images.Thumbnails.DATA);
                                                   // Scans rows from the first until one has a
                                                   // non-empty DATA path, stopping at the end of the
                                                   // cursor; iconPath stays null if none does.
                                                   while ( true ) {
                                                               
                                                       final String innerIconPath = cursor.getString(
                                                               idColumnIndex);
                                                       if( StringUtils.isNotEmpty(innerIconPath) ) {
                                                           iconPath = innerIconPath;
                                                           break;
                                                       }
                                                       
                                                       if(!cursor.moveToNext()) {
                                                           break;
                                                       }
                                                   }
                                               }
                                               
                                               cursor.close();
                                               // A found path is kept only when it names an
                                               // existing regular file; a missing file or a
                                               // directory resets it to null.
                                               if( StringUtils.isNotEmpty(iconPath)) {
                                                   
                                                   final File img = StringUtils.isEmpty(iconPath) ? 
                                                           null : new File(iconPath);
                                                   final boolean exist = ( null == img ) ?
                                                           false : img.exists();
                                                   final boolean isFile = exist ? img.isFile() : false;
                                                   boolean isEnable = exist ? isFile : false;
                                                   
                                                   iconPath = !isEnable ? null : iconPath;
                                                   
                                               }
                                           }
                                           
                                           // Recording the thumbnail path on the item makes the
                                           // next bind of this cell take the thumbnail branch
                                           // instead of loading the original and querying again.
                                           if( StringUtils.isNotEmpty(iconPath)) {
                                               item.setThumbPath(iconPath);
                                               items.set(position, item);
                                           }
                                       }
                                   }
                                  });
                               }
                        
                        }
                    }
                
                // For each item with a non-empty path, selection is drawn from the shared map on
                // every bind: a chosen path gets half opacity (128 of 255) and the selected
                // background, any other path gets full opacity and the unselected background.
                if( StringUtils.isNotEmpty(item.getPath())) {
                    if( !selectedPaths.containsKey(item.getPath())) {
                        holder.imageView.setAlpha(0xff);
                        holder.checkView.setBackgroundResource(R.drawable.picture_unselected);
                    } else {
                        holder.imageView.setAlpha(128);
                        holder.checkView.setBackgroundResource(R.drawable.message_reminder);
                    }
                }
                
            }
        }
        
        return convertView;
    }
    
    /**
     * Toggles the selection of the cell whose check container was tapped; the container's tag
     * holds the PictureHolder set in getView.
     */
    private final OnClickListener checkListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
           
            if( v.getTag() != null ) {
                final PictureHolder holder = (PictureHolder)v.getTag();
                
                final String filePath = (String)holder.checkView.getTag();
                // The select branch runs only when neither this holder nor its path is already
                // selected; otherwise the tap deselects.
                if( !selectedViews.contains(holder) 
                        && !selectedPaths.containsKey(filePath)) {
                    // At the cap, a multi-pick is refused with a toast, while with maxCount 1 the
                    // old pick is dropped and its remembered cells restored, so tapping B after A
                    // leaves only B selected.
                    if( selectedPaths.size() >= maxCount ) {
                        if( 1 != maxCount ) {
                            CommonUtils.showToastRes(
                                    activity, R.string.shop_product_photo_out_of_max);
                            return;
                            
                        }else {
                            selectedPaths.clear();
                            if(selectedViews != null && selectedViews.size() > 0 ) {
                                for(PictureHolder h:selectedViews) {
                                    h.imageView.setAlpha(0xff);
                                    h.checkView.setBackgroundResource(R.drawable.picture_unselected);
                                }
                                selectedViews.clear();
                            }
                        }
                    }
                    
                    // Only the check background changes here; getView applies the half-opacity
                    // dimming when the cell is next bound.
                    holder.checkView.setBackgroundResource(R.drawable.message_reminder);
                    
                    // The stored value is the item's id when positive, else 1; e.g. id 37 stores
                    // 37 and id 0 stores 1.
                    int index = 1;
                    if( holder.imageView.getTag() != null ) {
                        
                        final AlbumItem item = (AlbumItem)holder.imageView.getTag();
                        if( item != null && item.getId() > 0 ) {
                            index = item.getId();
                        }
                    }
                    selectedPaths.put(filePath, index);
                    selectedViews.add(holder);
                } else {
                    
                    // The path is removed only when non-empty; the background is reset and the
                    // holder dropped from selectedViews either way, while the image alpha keeps
                    // its value until the next bind.
                    if( StringUtils.isNotEmpty(filePath) ) {
                        selectedPaths.remove(filePath);
                    }
                    
                    holder.checkView.setBackgroundResource(R.drawable.picture_unselected);
                    selectedViews.remove(holder);
                }
            } 
        }
        
    };
    
    /**
     * Opens ProductPhotoActivity to preview the tapped picture, passing its file path in the
     * extras under IMAGE_PRE_PATH.
     */
    private final OnClickListener previewListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if( v.getTag() != null ) {
                final AlbumItem item = (AlbumItem)v.getTag();
                if( item != null && StringUtils.isNotEmpty(item.getPath())) {
                    final Context context = activity;
                    final String path = item.getPath();
                    if( context != null ) {
                        final Intent intent = new Intent(context, ProductPhotoActivity.class);
                        final Bundle bundle = new Bundle();
                        bundle.putString("IMAGE_PRE_PATH", path);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            }
        }
        
    };

}
