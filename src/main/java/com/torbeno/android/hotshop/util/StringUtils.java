package com.torbeno.android.hotshop.util;

/**
 * 字符串工具类
 */
public final class StringUtils {

    /**
     * Holds static helpers only; the private constructor keeps the class from being instantiated.
     */
    private StringUtils() {
    }

    /**
     * @return true for null or "" (a string of spaces is not empty)
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * Same test as {@link #isEmpty(CharSequence)}.
     */
    public static boolean isNullOrEmpty(CharSequence str) {
        return isEmpty(str);
    }

    /**
     * @return true for null, "" or a string of whitespace only
     */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        // Uses Character.isWhitespace, so tabs and line breaks count as blank too. An empty string
        // skips the loop and is blank.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Text to show on screen: null becomes "", other text is trimmed.
     */
    public static String toDisplayText(String str) {
        return str == null ? "" : str.trim();
    }
}
