/*
 * Weibo SDK callback for a share request: completing the request shows the share-succeeded toast,
 * and a WeiboException shows the share-failed toast, both through the context given at
 * construction.
 */
package com.torbeno.android.hotshop.manager;

import android.content.Context;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

final class WeiboShareListener implements RequestListener {

    final ShareManager shareManager;

    private final Context context;

    public WeiboShareListener(ShareManager shareManager, Context context) {
        super();

        this.shareManager = shareManager;
        this.context = context;
    }

    /**
     * The response text is not inspected, so any completed call counts as a success.
     */
    @Override
    public final void onComplete(final String response) {
        // 调用成功
        CommonUtils.showToastRes(this.context, R.string.common_share_ok);
    }

    @Override
    public final void onWeiboException(final WeiboException e) {
        final String result = e.getMessage();

        CommonUtils.showToastRes(this.context, R.string.common_share_fail);
    }

}
