package com.torbeno.android.hotshop.commons;

/**
 * Values the screens share: the screen size MainActivity measures at start, and the image widths
 * (in dp) asked of the image server through CommonUtils.applyImageSize.
 */
public final class AppConstants {

    /**
     * All six fields are 0 until MainActivity measures the screen, and code running before that
     * reads 0.
     */
    public static int screenWidth;
    public static int halfScreenWidth;
    public static int quarterScreenWidth;
    public static int screenHeight;
    public static int halfScreenHeight;
    public static int quarterScreenHeight;
    /**
     * Starts at 1, not 0, so a size multiplied by it before MainActivity sets it stays unchanged
     * (100 * 1 = 100).
     */
    public static int density = 1;

    /** Image width for shared pictures. */
    public static int imageSize = 200;

    public static final int IMAGE_SIZE = 200;
    public static final int IMAGE_SIZE_SMALL = 60;
    public static final int THUMB_SIZE = 100;
    /**
     * THUMB_SIZE, THUMBNAIL_SIZE and IMAGE_SIZE_THUMBNAIL are separate constants that are all 100.
     * Changing one leaves the others as they are.
     */
    public static final int THUMBNAIL_SIZE = 100;
    public static final int IMAGE_SIZE_THUMBNAIL = 100;
    public static final int AVATAR_IMAGE_SIZE = 80;
    public static final int BANNER_IMAGE_SIZE = 640;

    private AppConstants() {
    }
}
