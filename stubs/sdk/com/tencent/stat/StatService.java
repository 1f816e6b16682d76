// Stand-in for Tencent MTA statistics (com.tencent.stat): accepts the calls and reports nothing anywhere.
package com.tencent.stat;

import android.content.Context;

/**
 * Statistics service: starting it and tracking events do nothing here.
 */
public class StatService {

    /**
     * @return false: no statistics service was started
     */
    public static boolean startStatService(Context context, String appKey, String sdkVersion) {
        return false;
    }

    public static void trackCustomEvent(Context context, String eventId, String... args) {
    }
}
