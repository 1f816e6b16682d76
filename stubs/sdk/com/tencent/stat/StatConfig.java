// Stand-in for Tencent MTA statistics (com.tencent.stat): the configuration switches are only kept; nothing is collected or reported.
package com.tencent.stat;

/**
 * Configuration of the statistics service.
 */
public final class StatConfig {

    private static boolean autoExceptionCaught;

    private static boolean debugEnable;

    private StatConfig() {
    }

    public static void setAutoExceptionCaught(boolean enable) {
        autoExceptionCaught = enable;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }
}
