package com.torbeno.android.hotshop.commons;

/**
 * 服务器配置.
 * <p>
 * AppApplication.onCreate picks the address from the manifest meta-data "online-config": 0 takes
 * {@link #testApiUrl} from the stored address (UserPrefs.getIpAddress) and clears debugMode; 1 takes
 * {@link #releaseApiUrl} and sets debugMode. The *Urls classes build every request address from
 * {@link #apiUrl}.
 */
public final class ServerConfig {

    /** Address of the backend stand-in, used until AppApplication sets the configured one. */
    public static String testApiUrl = "http://127.0.0.1:8080";

    /**
     * Carries the path "/v2". getHostUrl drops it and keeps only scheme and host.
     */
    public static String releaseApiUrl = "http://api.vendor.example/v2";

    /** The API address every request is built on. */
    public static String apiUrl = testApiUrl;

    /** true for the release configuration (online-config 1), false for the test one. */
    public static boolean debugMode = false;

    /** Push service api key matching the configuration chosen by {@link #selectSignKey(int)}. */
    public static String signKey = "YOUR_BAIDU_PUSH_TEST_API_KEY";

    private ServerConfig() {
    }

    /**
     * 0 selects the test push key, 1 the release one; any other value keeps the current key.
     */
    public static void selectSignKey(int service) {
        // Any value other than 0 or 1 leaves signKey as it was.
        if (service == 0) {
            signKey = "YOUR_BAIDU_PUSH_TEST_API_KEY";
        } else if (service == 1) {
            signKey = "YOUR_BAIDU_PUSH_API_KEY";
        }
    }

    /**
     * Scheme, host and port of {@link #apiUrl}, ending in "/", e.g. "http://127.0.0.1:8080/" for
     * "http://127.0.0.1:8080" or "http://api.vendor.example/" for "http://api.vendor.example/v2".
     */
    public static String getHostUrl() {
        // A null apiUrl is treated as "", which gives "/".
        String url = apiUrl == null ? "" : apiUrl;
        int start = url.indexOf("://");
        // With no "://", the host search starts at index 0. For example, "host:8080/x" gives
        // "host:8080/".
        start = start < 0 ? 0 : start + 3;
        // The first "/" after the scheme ends the host. Without one, the whole address gets a "/"
        // added.
        int end = url.indexOf('/', start);
        if (end < 0) {
            return url + "/";
        }
        return url.substring(0, end + 1);
    }
}
