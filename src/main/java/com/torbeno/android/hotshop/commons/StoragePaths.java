/*
 * Each name is a relative path that begins with "hotshop/", so all category folders sit side by
 * side in one folder below whatever root StorageUtils resolves.
 */
package com.torbeno.android.hotshop.commons;

/**
 * Names of the category folders under the storage root (see StorageUtils.getDirByCategory).
 */
public final class StoragePaths {

    public static final String unknownDir = "hotshop/unknown";
    public static final String audioDir = "hotshop/audio";
    public static final String videoDir = "hotshop/video";
    public static final String txtDir = "hotshop/txt";
    public static final String logDir = "hotshop/log";
    public static final String imageDir = "hotshop/image";
    public static final String dataDir = "hotshop/data";
    public static final String apkDir = "hotshop/apk";
    public static final String zipDir = "hotshop/zip";

    /**
     * No instances; the class only holds constants.
     */
    private StoragePaths() {
    }
}
