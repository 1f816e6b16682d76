package com.torbeno.android.hotshop.commons;

/**
 * 系统接口（升级、反馈、地区）。
 * <p>
 * Each address is {@link ServerConfig#apiUrl} plus a path. The fields are filled when this class is first
 * used, which is after AppApplication.onCreate has set apiUrl (no request is made before that), so they carry
 * the address chosen at start. An address ending in "/" takes an id or status appended by the caller.
 */
public final class SystemUrls {

    /**
     * These are set once from apiUrl on first use. None ends in "/".
     */
    public static final String checkUpdateUrl = ServerConfig.apiUrl + "/system/update/check";
    public static final String reportErrorUrl = ServerConfig.apiUrl + "/system/error/report";
    public static final String saveFeedbackUrl = ServerConfig.apiUrl + "/system/feedback/save";
    /**
     * "{id}" is replaced by the caller, not appended. For example, id 5 gives
     * ".../system/zone/5/children".
     */
    public static final String zoneChildrenUrl = ServerConfig.apiUrl + "/system/zone/{id}/children";

    private SystemUrls() {
    }
}
