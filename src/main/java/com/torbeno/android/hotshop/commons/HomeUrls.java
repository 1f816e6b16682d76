package com.torbeno.android.hotshop.commons;

/**
 * 首页接口。
 * <p>
 * Each address is {@link ServerConfig#apiUrl} plus a path. The fields are filled when this class is first
 * used, which is after AppApplication.onCreate has set apiUrl (no request is made before that), so they carry
 * the address chosen at start. An address ending in "/" takes an id or status appended by the caller.
 */
public final class HomeUrls {

    /**
     * These are set once from apiUrl on first use of the class. None ends in "/".
     */
    public static final String homeActivity2Url = ServerConfig.apiUrl + "/home/activity";
    public static final String oneActivityUrl = ServerConfig.apiUrl + "/home/products";

    private HomeUrls() {
    }
}
