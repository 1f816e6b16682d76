package com.torbeno.android.hotshop.ui.activity.main.product;

import android.view.View;

import com.torbeno.android.hotshop.domain.product.DeleteProductReq;

/**
 * Confirm button of the delete dialog; it sends the delete request when a request manager and a
 * network are present.
 */
final class ProductDetailActivity$9 implements android.view.View.OnClickListener {

	final ProductDetailActivity activity;
	
	ProductDetailActivity$9(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(activity.product!=null){
			String productId = activity.product.getId();
			if(activity.requestManager!=null && activity.networkConnected){
				//显示进度对话框
				activity.showDialog(1003);
				DeleteProductReq deleteProductReq = new DeleteProductReq();
				deleteProductReq.setId(productId);
				activity.requestManager.deleteProduct(deleteProductReq, 
						new ProductDetailActivity$11(activity, activity.requestManager));
			}
		}
		// The confirm dialog closes whether or not a request was sent.
		activity.deleteDialog.dismiss();
	}
	
}
