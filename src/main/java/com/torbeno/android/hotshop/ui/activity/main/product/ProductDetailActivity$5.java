package com.torbeno.android.hotshop.ui.activity.main.product;

import android.view.View;

import com.torbeno.android.hotshop.domain.product.OnSaleProductReq;

/**
 * On-sale action; it sends nothing when there is no request manager or no network.
 */
final class ProductDetailActivity$5 implements android.view.View.OnClickListener {

	final ProductDetailActivity activity;
	
	ProductDetailActivity$5(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The operation dialog is removed before the request so dialog 1003 can show.
		activity.removeDialog(1001);
		String requestId = "上架" + activity.product.getId();
		if(activity.product!=null){
			String productId = activity.product.getId();
			if(activity.requestManager!=null && activity.networkConnected){
				//显示进度对话框
				activity.showDialog(1003);
				OnSaleProductReq onSaleProductReq = new OnSaleProductReq();
				onSaleProductReq.setId(productId);
				activity.requestManager.onSaleProduct(onSaleProductReq, 
						new ProductDetailActivity$2(activity, activity.requestManager));
			}
		}
	}
	
}
