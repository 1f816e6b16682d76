package com.torbeno.android.hotshop.ui.base;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Banner image listener. It sets a completed bitmap as the banner background only while shop info
 * is present.
 */
final class ShopFragment$1 implements ImageLoadingListener {

	final ShopFragment shopFragment;

	ShopFragment$1(ShopFragment shopFragment) {
		this.shopFragment = shopFragment;
	}

	@Override
	public final void onLoadingCancelled(String imageUrl, View view) {
	}

	@Override
	public final void onLoadingComplete(String imageUrl, View view,
			Bitmap loadImage) {
		// Checks shopInfo, not the bitmap. A load that finishes after the shop has been cleared is
		// therefore dropped.
		if (shopFragment.shopInfo != null) {
			shopFragment.bannerView.setBackgroundDrawable(new BitmapDrawable(loadImage));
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
