package com.torbeno.android.hotshop.ui.activity.main.product;

import android.view.View;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.AppApplication;

/**
 * Edit action; a logged-out user is sent to login instead, and the edit screen opens only when
 * logged in.
 */
final class ProductDetailActivity$4 implements android.view.View.OnClickListener {

	final ProductDetailActivity activity;
	
	ProductDetailActivity$4(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The operation dialog is removed, not just hidden, so it is rebuilt with the current
		// product next time.
		activity.removeDialog(1001);
		if(activity.product!=null){
			String productId = activity.product.getId();
			//未登录时先进入登录页
			boolean expired = false;
			if(!AppApplication.getInstance().isLoggedIn()){
				ActivityNavigator.startLogin(activity, null, null);
				expired = false;
			}else{
				expired = true;
			}
			if(expired){
				// Request code 256 routes the edited product back through onActivityResult.
				ActivityNavigator.startProductEdit(activity, false, productId, 
						256);
			}
		}
	}
	
}
