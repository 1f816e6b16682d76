package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.view.View;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.domain.product.GetCustomerDetailInfoResp;
import com.torbeno.android.hotshop.domain.vo.CustomerDetailInfoVO;
import com.torbeno.android.hotshop.util.CommonUtils;

final class CustomerDetailActivity$2$1 implements Runnable {

	final CustomerDetailActivity$2 outer;
	final byte[] responseBytes;

	CustomerDetailActivity$2$1(CustomerDetailActivity$2 paramAnonymous2, byte[] paramArrayOfByte) {
		outer = paramAnonymous2;
		responseBytes = paramArrayOfByte;
	}

	@Override
	public final void run() {
		// Removes the loading dialog first on every path, including early returns.
		outer.activity.removeDialog(CustomerDetailActivity.DLG_LOAD_CUSTOMER_DETAIL);

		// A null or empty body counts as a failure. The toast shows 500 as its code whatever the
		// real HTTP status was.
		if (responseBytes == null || responseBytes.length <= 0) {
			outer.activity.loadFailText.setVisibility(View.VISIBLE);
			outer.activity.pageContent.setVisibility(View.GONE);
			CommonUtils.showShortToast(outer.activity,
				outer.activity.getString(R.string.common_load_failure, 500));
			return;
		}

		// Decodes with the platform default charset.
		String json = new String(responseBytes);

		String log =
			new StringBuilder(">>>>>>").append(" getCustomerDetailInfo().json=").append(json).toString();

		GetCustomerDetailInfoResp resp =
			((GetCustomerDetailInfoResp) outer.activity.responseParser.parse(json, GetCustomerDetailInfoResp.class));

		if (resp != null) {
			// Only errorCode 200 with non-null data shows the content. A 200 with null data falls
			// through without changing visibility or showing a toast.
			switch (resp.getErrorCode()) {
			case 200:
				if (resp.getData() != null) {

					CustomerDetailInfoVO vo = resp.getData();
					if (vo != null) {
						outer.activity.loadFailText.setVisibility(View.GONE);
						outer.activity.pageContent.setVisibility(View.VISIBLE);

						outer.activity.processDetail(vo);

					} else {
						outer.activity.loadFailText.setVisibility(View.VISIBLE);
						outer.activity.pageContent.setVisibility(View.GONE);

						CommonUtils.showShortToast(outer.activity,
							outer.activity.getString(R.string.common_load_failure, 500));
					}

				}

				break;
			default:
				outer.activity.loadFailText.setVisibility(View.VISIBLE);
				outer.activity.pageContent.setVisibility(View.GONE);
				CommonUtils.showShortToast(outer.activity,
					outer.activity.getString(R.string.common_load_failure, 500));
				break;
			}

		} else {
			outer.activity.loadFailText.setVisibility(View.VISIBLE);
			outer.activity.pageContent.setVisibility(View.GONE);
			CommonUtils.showShortToast(outer.activity,
				outer.activity.getString(R.string.common_load_failure, 500));
		}
	}
}
