/*
 * Clears the cached shop and income summary when its broadcast arrives, refreshes push tags from
 * the current user, then starts an asynchronous shop reload.
 */
package com.torbeno.android.hotshop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torbeno.android.hotshop.domain.vo.IncomeMainVO;
import com.torbeno.android.hotshop.domain.vo.ShopVO;

final class LoginUpdateReceiver2 extends BroadcastReceiver {

    final AppApplication app;

    LoginUpdateReceiver2(AppApplication app) {
        super();
        this.app = app;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // 清空店铺和收益信息后重新拉取
        UserDataManager.getInstance(AppApplication.instance).setShop((ShopVO) null);
        UserDataManager.getInstance(AppApplication.instance).setIncomeMain((IncomeMainVO) null);
        UserDataManager.getInstance(AppApplication.instance).updatePushTags();
        // Clearing first means getShop returns null until the asynchronous reload succeeds; the
        // income summary is not reloaded here.
        UserDataManager.getInstance(AppApplication.instance).refreshShop();
    }

}
