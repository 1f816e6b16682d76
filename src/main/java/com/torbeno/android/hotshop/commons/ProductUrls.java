package com.torbeno.android.hotshop.commons;

/**
 * 商品接口。
 * <p>
 * Each address is {@link ServerConfig#apiUrl} plus a path. The fields are filled when this class is first
 * used, which is after AppApplication.onCreate has set apiUrl (no request is made before that), so they carry
 * the address chosen at start. An address ending in "/" takes an id or status appended by the caller.
 */
public final class ProductUrls {

    /**
     * These are set once from apiUrl on first use. deleteUrl, instockUrl, onsaleUrl and productUrl
     * end in "/" and take an appended value. batchInstockUrl does not.
     */
    public static final String batchInstockUrl = ServerConfig.apiUrl + "/product/batch-instock";
    public static final String delayListUrl = ServerConfig.apiUrl + "/product/delay/list";
    public static final String deleteUrl = ServerConfig.apiUrl + "/product/delete/";
    public static final String forsaleListUrl = ServerConfig.apiUrl + "/product/forsale/list";
    public static final String instockUrl = ServerConfig.apiUrl + "/product/instock/";
    public static final String listUrl = ServerConfig.apiUrl + "/product/list";
    public static final String onsaleUrl = ServerConfig.apiUrl + "/product/onsale/";
    public static final String productUrl = ServerConfig.apiUrl + "/product/";
    public static final String saveUrl = ServerConfig.apiUrl + "/product/save";

    private ProductUrls() {
    }
}
