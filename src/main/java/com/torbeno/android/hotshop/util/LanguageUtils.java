package com.torbeno.android.hotshop.util;

import java.util.Locale;

/**
 * 语言工具类
 */
public final class LanguageUtils {

    private LanguageUtils() {
    }

    /**
     * Value for the Accept-Language header, from the default locale, e.g. "zh-CN" or "en".
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // A locale without a country gives the bare language, e.g. "en", never "en-".
        if (country == null || country.length() == 0) {
            return language;
        }
        return language + "-" + country;
    }
}
