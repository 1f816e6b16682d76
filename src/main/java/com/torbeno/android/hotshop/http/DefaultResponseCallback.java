package com.torbeno.android.hotshop.http;

import android.content.Context;
import android.content.Intent;

import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.util.CommonUtils;

/**
 * A ResponseCallback with the common handling of the result codes: 0 (request started) calls
 * onStart(), 2 (request done) calls onFinish(), 3 (failure) asks for a new sign-in when the reply's
 * error code is 401 and otherwise shows the server's message, 4 (no network) shows a toast.
 * Subclasses call super.onResult2 and handle 1 (success) themselves.
 */
public class DefaultResponseCallback implements ResponseCallback {

    protected final Context context;

    public DefaultResponseCallback(Context context) {
        this.context = context;
    }

    /**
     * The request has been started.
     */
    protected void onStart() {
    }

    /**
     * The request has ended, whatever its result.
     */
    protected void onFinish() {
    }

    @Override
    public void onResult2(int resultCode, Object response, int reqCode, Object userData) {
        // Code 1 falls to default, so success is left to the subclass.
        switch (resultCode) {
            case 0:
                onStart();
                break;
            case 2:
                onFinish();
                break;
            case 3:
                if (response instanceof BaseHttpResponse) {
                    BaseHttpResponse<?> resp = (BaseHttpResponse<?>) response;
                    // Not signed in: the broadcast asks for a new sign-in and no toast is shown.
                    if (resp.getErrorCode() == 401) {
                        context.sendBroadcast(new Intent("com.vdlm.android.BROADCAST_ACTIONS.NEED_LOGIN_ACTION"));
                        break;
                    }
                    String message = resp.getMoreInfo();
                    // A blank or missing message falls through to the general failure text, as
                    // does a response that is not a BaseHttpResponse.
                    if (message != null && message.trim().length() > 0) {
                        CommonUtils.showShortToast(context, message);
                        break;
                    }
                }
                CommonUtils.showToastRes(context, R.string.common_failure);
                break;
            case 4:
                CommonUtils.showToastRes(context, R.string.common_network_unavaiable);
                break;
            default:
                break;
        }
    }
}
