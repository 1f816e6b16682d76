package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torbeno.android.hotshop.R;

 /**
  * Listener for the add slot: whether loading starts, completes or fails, it always shows the add
  * icon, so the null URI never leaves the slot blank.
  */
 final class FragmentSaveActivity$5$2
 extends SimpleImageLoadingListener
{
  FragmentSaveActivity$5$2(FragmentSaveActivity$5 binder)
  {
    super();
  }

  public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
  {
    ((ImageView)view).setImageResource(R.drawable.add_image_icon);
  }

  public final void onLoadingFailed(String imageUri, View view, FailReason failReason)
  {
    ((ImageView)view).setImageResource(R.drawable.add_image_icon);
  }

  public final void onLoadingStarted(String imageUri, View view)
  {
    ((ImageView)view).setImageResource(R.drawable.add_image_icon);
  }
}
