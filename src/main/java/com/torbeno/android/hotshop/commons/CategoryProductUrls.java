package com.torbeno.android.hotshop.commons;

/**
 * 目录商品接口。
 * <p>
 * Each address is {@link ServerConfig#apiUrl} plus a path. The fields are filled when this class is first
 * used, which is after AppApplication.onCreate has set apiUrl (no request is made before that), so they carry
 * the address chosen at start. An address ending in "/" takes an id or status appended by the caller.
 */
public final class CategoryProductUrls {

    /**
     * These are set once from apiUrl when the class is first used. None ends in "/", so no value
     * is appended to the path.
     */
    public static final String addUrl = ServerConfig.apiUrl + "/category/product/add";
    public static final String listUrl = ServerConfig.apiUrl + "/category/product/list";
    public static final String removeUrl = ServerConfig.apiUrl + "/category/product/remove";

    private CategoryProductUrls() {
    }
}
