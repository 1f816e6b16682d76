package com.torbeno.android.hotshop.commons;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * MIME types of the files the app uploads, looked up by file extension.
 */
public final class MimeTypes {

    private static final String DEFAULT_TYPE = "application/octet-stream";

    /**
     * Filled only in the static block and only read afterwards.
     */
    private static final Map<String, String> TYPES = new HashMap<String, String>();

    static {
        // Keys must be lowercase and start with a dot to match the key getMimeType builds. A key
        // added otherwise would never be found.
        TYPES.put(".png", "image/png");
        TYPES.put(".jpg", "image/jpeg");
        TYPES.put(".jpe", "image/jpeg");
        TYPES.put(".jpeg", "image/jpeg");
        TYPES.put(".gif", "image/gif");
        TYPES.put(".bmp", "image/bmp");
        TYPES.put(".webp", "image/webp");
        TYPES.put(".txt", "text/plain");
        TYPES.put(".log", "text/plain");
        TYPES.put(".zip", "application/zip");
        TYPES.put(".apk", "application/vnd.android.package-archive");
    }

    private MimeTypes() {
    }

    /**
     * @param ext extension with or without the leading dot, e.g. ".jpg"
     * @return the MIME type, or "application/octet-stream" for an unknown or missing extension
     */
    public static String getMimeType(String ext) {
        // Null or empty input gets the default type rather than a lookup.
        if (ext == null || ext.length() == 0) {
            return DEFAULT_TYPE;
        }
        // Lowercased with Locale.US so the key does not depend on the device locale. For example,
        // "JPG" becomes ".jpg" and gives "image/jpeg".
        String key = ext.toLowerCase(Locale.US);
        if (!key.startsWith(".")) {
            key = "." + key;
        }
        String type = TYPES.get(key);
        return type != null ? type : DEFAULT_TYPE;
    }
}
