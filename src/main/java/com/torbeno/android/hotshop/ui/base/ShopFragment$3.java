package com.torbeno.android.hotshop.ui.base;

import android.support.v4.app.Fragment;

import com.torbeno.android.hotshop.network.ApiClient;
import com.torbeno.android.hotshop.network.FragmentResponseHandler;

import org.apache.http.Header;

/**
 * Response handler for the shop info request. Success work is moved onto the fragment's post()
 * queue.
 */
final class ShopFragment$3 extends FragmentResponseHandler {

	final ShopFragment shopFragment;

	ShopFragment$3(ShopFragment shopFragment, ApiClient client,
			Fragment fragment) {
		super(client, fragment);
		this.shopFragment = shopFragment;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
	}

	@Override
	public final void onFinish() {
		super.onFinish();
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {

		// The base handler sees the response first. The body is then parsed later through post()
		// by ShopFragment$3$1.
		super.onSuccess(statusCode, headers, responseBody);

		ShopFragment$3$1 shopRespProcessor = new ShopFragment$3$1(
				this, responseBody);
		shopFragment.post(shopRespProcessor);
	}
}
