package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.vo.OuerFragmentImageVO;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public final class FragmentImageAdapter extends PagedAdapter<OuerFragmentImageVO> {

    /**
     * Read once in the constructor and used as the width target for every image's height
     * calculation.
     */
    final int screenWidth;

    /**
     * Weak keys let an ImageView that is no longer referenced elsewhere drop out of the map
     * without explicit removal.
     */
    private final Map<ImageView, String> loadingUris = new WeakHashMap<ImageView, String>();
    
    public FragmentImageAdapter(Context context) {
        super(context);
        items = new ArrayList<OuerFragmentImageVO>();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay(); 
        screenWidth = display.getWidth(); 
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OuerFragmentImageVO vo = (OuerFragmentImageVO) getItems().get(position);
        final FragmentImageViewHolder holder;
               
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_fragment_image_list_item, parent, false);
            holder = new FragmentImageViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
            convertView.setTag(holder);
        } else {
            holder = (FragmentImageViewHolder) convertView.getTag();
        }
                
        if (StringUtils.isNotEmpty(vo.getPath())) {
            String path = vo.getPath();
            if (!path.startsWith("file://")) {
                path = "file://" + vo.getPath();
            }
            
            // loadImage does not bind to the view, so each row remembers the URI it last asked for
            // and ignores a late result for an earlier position.
            loadingUris.put(holder.imageView, path);
            imageLoader.loadImage(path, displayOptions, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if(holder.imageView != null && loadedImage != null
                            && imageUri != null && imageUri.equals(loadingUris.get(holder.imageView))) {
                        // Multiplying by 1.0 makes the division floating point; integer division
                        // would give 0 for any image wider than it is tall. Example: screenWidth
                        // 1080 and a 600x400 bitmap give 1080 * 0.666… = 720.
                        final int h = (int)(screenWidth * (1.0 * loadedImage.getHeight()/loadedImage.getWidth()));
                        ViewGroup.LayoutParams layoutparams = holder.imageView.getLayoutParams();
                        layoutparams.height = h;
                        holder.imageView.setLayoutParams(layoutparams);
                        holder.imageView.setImageBitmap(loadedImage);
                    }
                }
            });
        } else {
            // An empty local path falls back to the remote image URL, and that URL is recorded the
            // same way for the match check.
            loadingUris.put(holder.imageView, vo.getImgUrl());
            imageLoader.loadImage(vo.getImgUrl(), displayOptions, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if(holder.imageView != null && loadedImage != null
                            && imageUri != null && imageUri.equals(loadingUris.get(holder.imageView))) {
                        final int h = (int)(screenWidth * (1.0 * loadedImage.getHeight()/loadedImage.getWidth()));
                        ViewGroup.LayoutParams layoutparams = holder.imageView.getLayoutParams();
                        layoutparams.height = h;
                        holder.imageView.setLayoutParams(layoutparams);
                        holder.imageView.setImageBitmap(loadedImage);
                    }
                }
            });
            
        }

        return convertView;
    }

}
