package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.vo.OuerFragmentImageVO;
import com.torbeno.android.hotshop.ui.views.drag.DragItem;
import com.torbeno.android.hotshop.ui.views.drag.ItemBinder;
import com.torbeno.android.hotshop.util.StringUtils;

import java.io.File;

 /**
  * Binds gallery items. Image values show their picture and a close button; the "default" String
  * becomes the add slot.
  */
 final class FragmentSaveActivity$5
 implements ItemBinder
{
   final FragmentSaveActivity activity;
   final SimpleImageLoadingListener loadingListener;

  FragmentSaveActivity$5(FragmentSaveActivity activity,SimpleImageLoadingListener loadingListener)
  {
    this.activity = activity;
    this.loadingListener = loadingListener;
  }

  public final void bind(View rootView, DragItem item)
  {
    ImageView imageView = (ImageView)rootView.findViewById(R.id.product_image_iv);
    ImageButton closeBtn = (ImageButton)rootView.findViewById(R.id.product_image_close_ib);

    Object object = item.getData();
    if ((object instanceof OuerFragmentImageVO)) {
      OuerFragmentImageVO product = (OuerFragmentImageVO)object;
      imageView.setImageResource(R.drawable.defult_img);
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

      // The tag must match the URI being loaded, or the fade-in listener ignores the result.
      if (!StringUtils.isEmpty(product.getPath()))
        imageView.setTag(product.getPath());
      else if (!StringUtils.isEmpty(product.getImgUrl()))
        imageView.setTag(product.getImgUrl());
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

      if (!StringUtils.isEmpty(product.getPath())) {
        String localPath = product.getPath();
        File file = new File(localPath);
        if (file.exists()) {
          if (!localPath.startsWith("file://")) {
            localPath = "file://" + product.getPath();
          }
          activity.imageLoader.displayImage(localPath, imageView, activity.imageOptions, this.loadingListener);
        }
        else if (!StringUtils.isEmpty(product.getImgUrl())) {
          activity.imageLoader.displayImage(product.getImgUrl(), imageView, activity.imageOptions, this.loadingListener);
        }
        else {
          imageView.setImageResource(R.drawable.defult_img);
        }

      }
      else
      {
        String path = product.getImgUrl();
        if (!StringUtils.isEmpty(product.getImgUrl())) {
          ImageViewAware aware = new ImageViewAware(imageView);
          // The width is 0 until the view is laid out; in that case the URL is left as it is. A
          // 200 px view asks for "400" in place of "480".
          int width = aware.getWidth()*2;
          // request the server image at twice the view width
          if (width > 0) {
            path = path.replace("480", String.valueOf(width));
          }
          activity.imageLoader.displayImage(path, imageView, activity.imageOptions, this.loadingListener);
        } else {
          imageView.setImageResource(R.drawable.defult_img);
        }
      }

      closeBtn.setVisibility(0);
      closeBtn.setOnClickListener(new FragmentSaveActivity$5$1(this, rootView, product));
    }

    else if ((object instanceof String)) {
      // 4 is View.INVISIBLE, so the add slot has no close button; 0 above is View.VISIBLE.
      closeBtn.setVisibility(4);
      imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

      activity.imageLoader.displayImage(null, imageView, activity.imageOptions, new FragmentSaveActivity$5$2(this));

      imageView.setTag("default");
      imageView.setOnClickListener(new FragmentSaveActivity$5$3(this));
    }
    else {
      imageView.setImageResource(R.drawable.defult_img);
    }
  }
}
