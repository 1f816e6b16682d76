// Stand-in for the Tencent QQ open SDK (com.tencent.tauth): the QQ connection the shop preview and product lists create; it signs nobody in here.
package com.tencent.tauth;

import android.content.Context;

public class Tencent {

    protected final String appId;

    protected Tencent(String appId, Context context) {
        this.appId = appId;
    }

    /** A QQ connection for the app id; nothing is contacted. */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }
}
