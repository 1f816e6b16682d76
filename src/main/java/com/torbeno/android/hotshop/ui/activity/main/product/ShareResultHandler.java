/*
 * Turns share result codes from ProductPagedListFragment into toasts on that fragment's activity.
 * Code 0 shows the success string and code 1 shows the error string. Other codes show nothing.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.os.Handler;
import android.os.Message;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.util.CommonUtils;

final class ShareResultHandler extends Handler {
	final ProductPagedListFragment activity;
	
	ShareResultHandler(ProductPagedListFragment activity){
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Only msg.what is read. The arg1, arg2 and obj fields play no part.
		switch (msg.what) {
		case 0:
			CommonUtils.showToastRes(activity.getActivity(), R.string.shop_product_publish_share_success);
			break;
		case 1:
			CommonUtils.showToastRes(activity.getActivity(), R.string.shop_product_publish_share_error);
			break;
		}
	}
}
