package com.torbeno.android.hotshop.ui.activity.main.product;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.commons.aenum.ProductStatus;
import com.torbeno.android.hotshop.domain.product.OnSaleProductResp;
import com.torbeno.android.hotshop.util.CommonUtils;

final class ProductDetailActivity$2$1
	implements Runnable
{

	final ProductDetailActivity$2 handler;
	final byte responseBody[];

	public final void run()
	{
		// The progress dialog is removed first so every branch below leaves the screen free.
		handler.activity.removeDialog(1003);
		if (responseBody != null && responseBody.length > 0)
		{
			String s = new String(responseBody);
			String logText = (new StringBuilder(">>>>>> onsale.product.json:")).append(s).toString();
			OnSaleProductResp onSaleProductResp = (OnSaleProductResp)handler.activity.responseParser.parse(s, OnSaleProductResp.class);
			if (onSaleProductResp != null)
			{
				switch (onSaleProductResp.getErrorCode())
				{
				// Success needs code 200 and a true data flag; any other code shows the server's
				// extra info after the failure text.
				case 200: 
					if (onSaleProductResp.getData() != null && onSaleProductResp.getData().booleanValue())
					{
						CommonUtils.showToastRes(handler.activity, R.string.product_onsale_ok);
						// The local copy is marked on sale and flagged changed, then the page
						// reloads to show it.
						handler.activity.product.setStatus(ProductStatus.ONSALE.toString());
						handler.activity.productChanged = true;
						handler.activity.isBackLayoutAbsent();
					} else
					{
						CommonUtils.showShortToast(handler.activity, (new StringBuilder()).append(handler.activity.getString(R.string.product_onsale_failue)).append(onSaleProductResp.getMoreInfo()).toString());
					}
					break;

				default:
					CommonUtils.showShortToast(handler.activity, (new StringBuilder()).append(handler.activity.getString(R.string.product_onsale_failue)).append(onSaleProductResp.getMoreInfo()).toString());
					break;
				}
			} else
			{
				// Unparseable replies fall back to the generic failure tip.
				CommonUtils.showToastRes(handler.activity, R.string.product_onsale_failue_and_tip);
			}
		} else
		{
			CommonUtils.showToastRes(handler.activity, R.string.product_onsale_failue_and_tip);
		}
	}

	ProductDetailActivity$2$1(ProductDetailActivity$2 handler, byte response[])
	{
		this.handler = handler;
		responseBody = response;
	}
}
