package com.torbeno.android.hotshop.commons;

/**
 * 上传接口。
 * <p>
 * Each address is {@link ServerConfig#apiUrl} plus a path. The fields are filled when this class is first
 * used, which is after AppApplication.onCreate has set apiUrl (no request is made before that), so they carry
 * the address chosen at start. An address ending in "/" takes an id or status appended by the caller.
 */
public final class UploadUrls {

    /**
     * These are set once from apiUrl when the class is first used.
     */
    public static final String uploadLogUrl = ServerConfig.apiUrl + "/upload/log";
    public static final String uploadUrl = ServerConfig.apiUrl + "/upload/image";

    private UploadUrls() {
    }
}
