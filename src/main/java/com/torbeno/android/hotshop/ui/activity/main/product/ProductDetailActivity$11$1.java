package com.torbeno.android.hotshop.ui.activity.main.product;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.product.DeleteProductResp;
import com.torbeno.android.hotshop.util.CommonUtils;

final class ProductDetailActivity$11$1 implements Runnable {
	final ProductDetailActivity$11 handler;
	final byte[] responseBody;

	ProductDetailActivity$11$1(ProductDetailActivity$11 handler, byte response[])
	{
		this.handler = handler;
		responseBody = response;
	}

	public final void run()
	{
		// The progress dialog 1003 is removed before any branch so it never stays up after the
		// reply.
		handler.activity.removeDialog(1003);
		// An empty or missing body is treated like an unreadable reply and shows the generic
		// failure tip.
		if (responseBody != null && responseBody.length > 0)
		{
			String s = new String(responseBody);
			String logText = (new StringBuilder(">>>>>> delete.product.json:")).append(s).toString();
			DeleteProductResp deleteProductResp = (DeleteProductResp)handler.activity.responseParser.parse(s, DeleteProductResp.class);
			if (deleteProductResp != null)
			{
				switch (deleteProductResp.getErrorCode())
				{
				// Error code 200 alone is not success; the data flag must also be true.
				case 200: 
					if (deleteProductResp.getData() != null && deleteProductResp.getData().booleanValue())
					{
						CommonUtils.showToastRes(handler.activity, R.string.product_delete_ok);
						// The flag is set before finish() so finish() returns the delete result.
						handler.activity.productDeleted = true;
						handler.activity.finish();
					} else
					{
						CommonUtils.showShortToast(handler.activity, (new StringBuilder()).append(handler.activity.getString(R.string.product_delete_failure)).append(deleteProductResp.getMoreInfo()).toString());
					}
					break;

				default:
					CommonUtils.showShortToast(handler.activity, (new StringBuilder()).append(handler.activity.getString(R.string.product_delete_failure)).append(deleteProductResp.getMoreInfo()).toString());
					break;
				}
			} else
			{
				// A body the parser cannot turn into a response also ends in the generic tip.
				CommonUtils.showToastRes(handler.activity, R.string.product_delete_failure_and_tip);
			}
		} else
		{
			CommonUtils.showToastRes(handler.activity, R.string.product_delete_failure_and_tip);
		}
	}
}
