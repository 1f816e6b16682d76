package com.torbeno.android.hotshop.commons;

/**
 * Image widths (in dp) asked of the image server through CommonUtils.applyImageSize, per place an
 * image is shown.
 */
public final class ImageSizes {

    /** The picture previewed on the Weibo share screen; the same width as shared pictures. */
    public static final int SHARE_PREVIEW = AppConstants.IMAGE_SIZE;

    /**
     * Holds only constants. SHARE_PREVIEW follows AppConstants.IMAGE_SIZE, not the mutable
     * imageSize.
     */
    private ImageSizes() {
    }
}
