package com.torbeno.android.hotshop.ui.activity.ouerfragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Fades an image in the first time its URI finishes loading into a view whose tag still matches
 * that URI. Later loads of the same URI are shown without the fade.
 */
final class FragmentSaveActivity$4 extends SimpleImageLoadingListener {
	final FragmentSaveActivity activity;
	public List<String> loadedUrls = Collections
			.synchronizedList(new LinkedList<String>());

	FragmentSaveActivity$4(FragmentSaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			if (imageView != null && !StringUtils.isEmpty(imageUri)
					&& imageView.getTag() != null
					&& imageView.getTag().equals(imageUri)) {
				// fade in only the first time an image is shown
				boolean firstDisplay = !loadedUrls.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 250);
					loadedUrls.add(imageUri);
					System.out.println("===> loading " + imageUri);
				}
			}
		}
	}
}
