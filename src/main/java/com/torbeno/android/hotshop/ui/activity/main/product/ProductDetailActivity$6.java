package com.torbeno.android.hotshop.ui.activity.main.product;

import android.view.View;

import com.torbeno.android.hotshop.domain.product.OutOfSaleProductReq;

/**
 * Off-sale action; it sends nothing without a request manager or a network.
 */
final class ProductDetailActivity$6 implements android.view.View.OnClickListener {

	final ProductDetailActivity activity;
	
	ProductDetailActivity$6(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Removed before the request so dialog 1003 can show.
		activity.removeDialog(1001);
		String requestId = "下架" + activity.product.getId();
		if(activity.product!=null){
			String productId = activity.product.getId();
			if(activity.requestManager!=null && activity.networkConnected){
				//显示进度对话框
				activity.showDialog(1003);
				OutOfSaleProductReq outOfSaleProductReq = new OutOfSaleProductReq();
				outOfSaleProductReq.setId(productId);
				activity.requestManager.outOfSaleProduct(outOfSaleProductReq, 
						new ProductDetailActivity$3(activity, activity.requestManager));
			}
		}
	}
	
}
