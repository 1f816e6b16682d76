package com.torbeno.android.hotshop.commons;

/**
 * 店铺片段（内容块）接口。
 * <p>
 * Each address is {@link ServerConfig#apiUrl} plus a path. The fields are filled when this class is first
 * used, which is after AppApplication.onCreate has set apiUrl (no request is made before that), so they carry
 * the address chosen at start. An address ending in "/" takes an id or status appended by the caller.
 */
public final class FragmentUrls {

    /**
     * These are set once from apiUrl on first use. deleteUrl, listUrl and saveUrl share names with
     * fields of other *Urls classes, so refer to them qualified by class.
     */
    public static final String deleteUrl = ServerConfig.apiUrl + "/fragment/delete";
    public static final String listUrl = ServerConfig.apiUrl + "/fragment/list";
    public static final String moveAfterUrl = ServerConfig.apiUrl + "/fragment/move-after";
    public static final String moveBeforeUrl = ServerConfig.apiUrl + "/fragment/move-before";
    public static final String saveProductFragmentUrl = ServerConfig.apiUrl + "/fragment/product/save";
    public static final String saveUrl = ServerConfig.apiUrl + "/fragment/save";

    private FragmentUrls() {
    }
}
