package com.torbeno.android.hotshop.ui.activity.main.product;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.commons.aenum.ProductStatus;
import com.torbeno.android.hotshop.domain.product.OutOfSaleProductResp;
import com.torbeno.android.hotshop.util.CommonUtils;

final class ProductDetailActivity$3$1 implements Runnable {
	final ProductDetailActivity$3 handler;
	final byte[] responseBody;

	ProductDetailActivity$3$1(ProductDetailActivity$3 handler, byte response[])
	{
		this.handler = handler;
		responseBody = response;
	}

	public final void run()
	{
		// The progress dialog is removed before the reply is examined.
		handler.activity.removeDialog(1003);
		if (responseBody != null && responseBody.length > 0)
		{
			String s = new String(responseBody);
			String logText = (new StringBuilder(">>>>>> outofsale.product.json:")).append(s).toString();
			OutOfSaleProductResp outOfSaleProductResp = (OutOfSaleProductResp)handler.activity.responseParser.parse(s, OutOfSaleProductResp.class);
			if (outOfSaleProductResp != null)
			{
				switch (outOfSaleProductResp.getErrorCode())
				{
				// Success needs code 200 and a true data flag.
				case 200: 
					if (outOfSaleProductResp.getData() != null && outOfSaleProductResp.getData().booleanValue())
					{
						CommonUtils.showToastRes(handler.activity, R.string.product_outsale_ok);
						// The local copy moves to in-stock and is flagged changed before the page
						// reloads.
						handler.activity.product.setStatus(ProductStatus.INSTOCK.toString());
						handler.activity.productChanged = true;
						handler.activity.isBackLayoutAbsent();
					} else
					{
						CommonUtils.showShortToast(handler.activity, (new StringBuilder(handler.activity.getString(R.string.product_outsale_failue))).append(outOfSaleProductResp.getMoreInfo()).toString());
					}
					break;

				default:
					CommonUtils.showShortToast(handler.activity, (new StringBuilder(handler.activity.getString(R.string.product_outsale_failue))).append(outOfSaleProductResp.getMoreInfo()).toString());
					break;
				}
			} else
			{
				// Empty or unparseable replies show the generic tip.
				CommonUtils.showToastRes(handler.activity, R.string.product_outsale_failue_and_tip);
			}
		} else
		{
			CommonUtils.showToastRes(handler.activity, R.string.product_outsale_failue_and_tip);
		}
	}
}
