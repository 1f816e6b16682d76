package com.torbeno.android.hotshop.ui.base;

import android.content.Intent;

import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.domain.shop.AddShopResp;
import com.torbeno.android.hotshop.domain.vo.ShopVO;

/**
 * Parses the shop info response. It is posted by ShopFragment$3, so it runs through the fragment's
 * post() and not inside the network callback.
 */
final class ShopFragment$3$1 implements Runnable {

	final ShopFragment$3 handler;
	final byte[] responseBody;

	ShopFragment$3$1(ShopFragment$3 shopFragment$3,
			byte[] responseBody) {
		this.handler = shopFragment$3;
		this.responseBody = responseBody;
	}

	@Override
	public final void run() {
		// The loaded flag is set first, before parsing, so it ends up true even when the body is
		// empty or unparseable.
		handler.shopFragment.shopInfoLoaded = true;

		String responseStr = null;
		AddShopResp response = null;

		if (responseBody != null && responseBody.length > 0) {
			responseStr = new String(responseBody);
			response = (AddShopResp) handler.shopFragment.responseParser.fromJson(responseStr, AddShopResp.class);

			if (response != null) {
				// Only error code 200 with non-null data updates the stored shop. Every other code
				// is ignored without a message.
				switch (response.getErrorCode()) {
				case 200:
					if (response.getData() != null) {
						ShopVO shop = response.getData();
						UserDataManager.getInstance(
								handler.shopFragment.getActivity()).setShop(shop);

						// A shop with at least one paid order sends the message broadcast before
						// the view is redrawn.
						if (shop.getCountOfOrderPaid() > 0) {
                            Intent intentMessage = new Intent("com.vdlm.android.BROADCAST_ACTIONS.MESSAGE_ACTION");
                            if (handler.shopFragment.getActivity() != null) {
                                 handler.shopFragment.getActivity().sendBroadcast(intentMessage);
                            }
						}
						
						handler.shopFragment.refreshShopView();
					}
					break;
				default:
					break;
				}
			}
		}
	}
}
