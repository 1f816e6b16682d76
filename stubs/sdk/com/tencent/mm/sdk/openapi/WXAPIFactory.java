// Stand-in for the WeChat SDK: the factory of the API handle; the handle it gives refuses registration, as no WeChat app is installed here.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Factory of the WeChat API handle.
 */
public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }
        };
    }
}
