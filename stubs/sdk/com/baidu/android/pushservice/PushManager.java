// Stand-in for the Baidu push SDK: starting the push service and setting tags do nothing here; no push channel is ever bound, so no message arrives.
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.List;

/**
 * Entry point of the Baidu push service.
 */
public final class PushManager {

    private PushManager() {
    }

    /** Would bind the app to the push service with its API key; nothing is bound here. */
    public static void startWork(Context context, int loginType, String apiKey) {
    }

    /** Would attach the tags to this device's push channel; there is no channel here. */
    public static void setTags(Context context, List<String> tags) {
    }
}
