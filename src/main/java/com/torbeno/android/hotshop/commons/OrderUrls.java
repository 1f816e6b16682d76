package com.torbeno.android.hotshop.commons;

/**
 * 订单接口。
 * <p>
 * Each address is {@link ServerConfig#apiUrl} plus a path. The fields are filled when this class is first
 * used, which is after AppApplication.onCreate has set apiUrl (no request is made before that), so they carry
 * the address chosen at start. An address ending in "/" takes an id or status appended by the caller.
 */
public final class OrderUrls {

    /**
     * These are set once from apiUrl on first use. The first four end in "/", and the caller
     * appends its value directly without adding another slash.
     */
    public static final String listByClosedUrl = ServerConfig.apiUrl + "/order/search-closed/";
    public static final String listByKeyUrl = ServerConfig.apiUrl + "/order/search/";
    public static final String listUrl = ServerConfig.apiUrl + "/order/list/";
    public static final String orderUrl = ServerConfig.apiUrl + "/order/";
    public static final String refundFeeUrl = ServerConfig.apiUrl + "/order/refund";
    public static final String shippedUrl = ServerConfig.apiUrl + "/order/ship";
    public static final String updatePriceUrl = ServerConfig.apiUrl + "/order/price";

    private OrderUrls() {
    }
}
