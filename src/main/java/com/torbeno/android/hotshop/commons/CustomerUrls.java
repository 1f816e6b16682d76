package com.torbeno.android.hotshop.commons;

/**
 * 客户接口。
 * <p>
 * Each address is {@link ServerConfig#apiUrl} plus a path. The fields are filled when this class is first
 * used, which is after AppApplication.onCreate has set apiUrl (no request is made before that), so they carry
 * the address chosen at start. An address ending in "/" takes an id or status appended by the caller.
 */
public final class CustomerUrls {

    /**
     * These are set once from apiUrl on first use of the class. None takes a value appended to the
     * path.
     */
    public static final String customerUrl = ServerConfig.apiUrl + "/customer/detail";
    public static final String listByKeyUrl = ServerConfig.apiUrl + "/customer/search";
    public static final String listUrl = ServerConfig.apiUrl + "/customer/list";

    private CustomerUrls() {
    }
}
