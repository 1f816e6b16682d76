package com.torbeno.android.hotshop.commons;

/**
 * 促销活动接口。
 * <p>
 * Each address is {@link ServerConfig#apiUrl} plus a path. The fields are filled when this class is first
 * used, which is after AppApplication.onCreate has set apiUrl (no request is made before that), so they carry
 * the address chosen at start. An address ending in "/" takes an id or status appended by the caller.
 */
public final class ActivityUrls {

    /**
     * These are not compile-time constants, because apiUrl is a mutable field. They are set once
     * at class initialisation, and a later change to apiUrl does not reach them.
     */
    public static final String addProductUrl = ServerConfig.apiUrl + "/activity/product/add";
    public static final String availableProductsUrl = ServerConfig.apiUrl + "/activity/product/available";
    public static final String campaignProductsUrl = ServerConfig.apiUrl + "/activity/product/list";
    public static final String deleteUrl = ServerConfig.apiUrl + "/activity/delete";
    public static final String detailUrl = ServerConfig.apiUrl + "/activity/detail";
    public static final String joinUrl = ServerConfig.apiUrl + "/activity/join";
    public static final String listUrl = ServerConfig.apiUrl + "/activity/list";
    public static final String removeProductUrl = ServerConfig.apiUrl + "/activity/product/remove";
    public static final String saveUrl = ServerConfig.apiUrl + "/activity/save";
    public static final String unjoinUrl = ServerConfig.apiUrl + "/activity/unjoin";
    public static final String updateUrl = ServerConfig.apiUrl + "/activity/update";

    private ActivityUrls() {
    }
}
