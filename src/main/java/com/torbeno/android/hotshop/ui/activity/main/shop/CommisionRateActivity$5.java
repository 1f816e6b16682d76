package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.domain.vo.ShopVO.ThirdCommission;
import com.torbeno.android.hotshop.util.CommonUtils;

final class CommisionRateActivity$5 implements View.OnClickListener {

	final CommisionRateActivity activity;
	final ShopVO vo;
	final int index;

	CommisionRateActivity$5(CommisionRateActivity paramCommisionRateActivity, ShopVO paramShopVO, int paramInt1) {
		activity = paramCommisionRateActivity;
		vo = paramShopVO;
		index = paramInt1;
	}

	@Override
	public final void onClick(View paramView) {
		CommonUtils.hideSoftInput(activity, activity.chargeInput);

		// A partner still in "UNAUDIT" goes to the agreement screen first, with request code 1.
		// The result comes back in CommisionRateActivity.onActivityResult. Any other status opens
		// the rate screen for that index.
		if (((ShopVO.ThirdCommission) vo.getThirdCommissions().get(index)).getAuditSts().equals("UNAUDIT")) {

			Activity host = activity;
			if (host != null) {
				Intent intent = new Intent(host, ExtraCommisionAgreementActivity.class);
				intent.putExtra("INDEX", index);
				host.startActivityForResult(intent, 1);
			}
		} else {

			ActivityNavigator.startExtraCommisionRate((Context) activity, index);
		}
	}
}
