package com.torbeno.android.hotshop.ui.base;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Avatar image listener. It replaces the avatar only with a non-null bitmap, so a null result
 * keeps the current image.
 */
final class ShopFragment$4 implements ImageLoadingListener {

	final ShopFragment shopFragment;

	ShopFragment$4(ShopFragment shopFragment) {
		this.shopFragment = shopFragment;
	}

	@Override
	public final void onLoadingCancelled(String imageUrl, View view) {
	}

	@Override
	public final void onLoadingComplete(String imageUrl, View view,
			Bitmap loadImage) {
		if (loadImage != null) {
			shopFragment.avatarView.setImageBitmap(loadImage);
		}
	}

	@Override
	public final void onLoadingFailed(String imageUrl, View view,
			FailReason failReason) {
	}

	@Override
	public final void onLoadingStarted(String imageUrl, View view) {
	}
}
