// Stand-in for the Baidu push SDK: starting the push service and setting tags do nothing here; no push channel is ever bound; a message arrives only when a test or the start command hands one to deliverMessage.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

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

    /**
     * Hands the app one message, as the push service delivers it: the MESSAGE broadcast to this
     * app's receivers with the message text under "message_string".
     */
    public static void deliverMessage(Context context, String message) {
        Intent intent = new Intent("com.baidu.android.pushservice.action.MESSAGE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("message_string", message);
        context.sendBroadcast(intent);
    }
}
