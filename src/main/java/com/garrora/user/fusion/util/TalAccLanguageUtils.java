package com.garrora.user.fusion.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The languages the account SDK's pages and agreement names come in: simplified Chinese (the
 * default) and English. Language keys are written "zh-CN" / "en-US".
 */
public class TalAccLanguageUtils {

    private static final Locale DEFAULT = Locale.SIMPLIFIED_CHINESE;

    public static boolean isSupportLanguage(Locale locale) {
        return locale != null && ("zh".equals(locale.getLanguage()) || "en".equals(locale.getLanguage()));
    }

    /**
     * The locale itself when supported, else the default.
     */
    public static Locale getSupportLanguage(Locale locale) {
        return isSupportLanguage(locale) ? locale : DEFAULT;
    }

    /**
     * The key of the supported language for a stored locale text such as "en-GB" or "default":
     * "en-US" for English, else "zh-CN".
     */
    public static String getSupportLanguageStr(String localeStr) {
        return localeStr != null && localeStr.startsWith("en") ? "en-US" : "zh-CN";
    }

    public static void setLanguage(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
