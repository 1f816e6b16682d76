/*
 * Holds the shop request addresses as string constants. Since apiUrl is not a compile-time
 * constant, these fields are not inlined into callers: each read goes through this class. Each
 * value is computed once, at class initialization, from apiUrl as it stood then. Any later change
 * to apiUrl leaves them as they are.
 */
package com.torbeno.android.hotshop.commons;

/**
 * 店铺接口。
 * <p>
 * Each address is {@link ServerConfig#apiUrl} plus a path. The fields are filled when this class is first
 * used, which is after AppApplication.onCreate has set apiUrl (no request is made before that), so they carry
 * the address chosen at start. An address ending in "/" takes an id or status appended by the caller.
 */
public final class ShopUrls {

    /**
     * The category addresses all share the "/shop/category" prefix: list, save, update, remove,
     * and one move address for each direction.
     */
    public static final String categoryListUrl = ServerConfig.apiUrl + "/shop/category/list";
    public static final String mineUrl = ServerConfig.apiUrl + "/shop/mine";
    public static final String moveCategoryAfterUrl = ServerConfig.apiUrl + "/shop/category/move-after";
    public static final String moveCategoryBeforeUrl = ServerConfig.apiUrl + "/shop/category/move-before";
    public static final String openDanbaoUrl = ServerConfig.apiUrl + "/shop/danbao/open";
    /**
     * Three postage addresses share the "/shop/postage" prefix: the base, zones and update.
     */
    public static final String postageUrl = ServerConfig.apiUrl + "/shop/postage";
    public static final String postageZonesUrl = ServerConfig.apiUrl + "/shop/postage/zones";
    public static final String removeCategoryUrl = ServerConfig.apiUrl + "/shop/category/remove";
    public static final String removeTagUrl = ServerConfig.apiUrl + "/shop/tag/remove";
    public static final String saveCategoryUrl = ServerConfig.apiUrl + "/shop/category/save";
    public static final String saveTagUrl = ServerConfig.apiUrl + "/shop/tag/save";
    public static final String setFragmentUrl = ServerConfig.apiUrl + "/shop/fragment/status";
    public static final String statisticsUrl = ServerConfig.apiUrl + "/shop/statistics";
    public static final String step1Url = ServerConfig.apiUrl + "/shop/move/step1";
    public static final String stylesBannersUrl = ServerConfig.apiUrl + "/shop/styles/banners";
    public static final String stylesUrl = ServerConfig.apiUrl + "/shop/styles";
    public static final String tagsUrl = ServerConfig.apiUrl + "/shop/tag/list";
    /**
     * The only address here ending in "/", so the caller appends a value; every other address is
     * used as written.
     */
    public static final String updateBannerUrl = ServerConfig.apiUrl + "/shop/banner/update/";
    public static final String updateBulletinUrl = ServerConfig.apiUrl + "/shop/update/bulletin";
    public static final String updateCategoryUrl = ServerConfig.apiUrl + "/shop/category/update";
    public static final String updateDescUrl = ServerConfig.apiUrl + "/shop/update/desc";
    public static final String updateImgUrl = ServerConfig.apiUrl + "/shop/update/img";
    public static final String updateLocalUrl = ServerConfig.apiUrl + "/shop/update/local";
    public static final String updateNameUrl = ServerConfig.apiUrl + "/shop/update/name";
    public static final String updatePostageSetUrl = ServerConfig.apiUrl + "/shop/postage/update";
    public static final String updateStylesUrl = ServerConfig.apiUrl + "/shop/styles/update";
    public static final String updateTagUrl = ServerConfig.apiUrl + "/shop/tag/update";
    public static final String updateUrl = ServerConfig.apiUrl + "/shop/update";
    public static final String updateWechatUrl = ServerConfig.apiUrl + "/shop/update/wechat";

    /**
     * The private constructor blocks instances, since the class holds only constants.
     */
    private ShopUrls() {
    }
}
