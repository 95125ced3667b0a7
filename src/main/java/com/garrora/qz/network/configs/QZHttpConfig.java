package com.garrora.qz.network.configs;

/**
 * The values of the qz gateway's default request headers, set once at start by
 * BaseAppKeyService.setNetWorkHeader; the product line defaults to this app's ("melrinia-app",
 * the one OnlineParamsUtil asks for by default).
 */
public class QZHttpConfig {

    public static final String ACCEPT_VALUE = "application/json";
    public static final String K_PLATFORM_VALUE = "android";
    public static final String X_TRACE_ID = "X-Trace-Id";

    public static String K_KEY_VALUE = "";
    public static String K_PRODUCT_LINE_VALUE = "melrinia-app";
    public static String Q_ORGANIZATION_VALUE = "";
    public static String Q_ORIGIN_VALUE = "";
    public static String K_CLIENT_ID_VALUE = "";
    public static String K_VER_NAME = "";
    public static String K_VER_CODE = "";
    /** The SharedPreferences file of the qz stores (login, environment, app ids). */
    public static String SHARED_PRE_NAME = "qz_shared_pre";

    public static void setHeadValue(String qOrganization, String kKey, String kProductLine, String sharedPreName,
                                    String versionName, String versionCode) {
        Q_ORGANIZATION_VALUE = qOrganization;
        K_KEY_VALUE = kKey;
        K_PRODUCT_LINE_VALUE = kProductLine;
        SHARED_PRE_NAME = sharedPreName;
        K_VER_NAME = versionName;
        K_VER_CODE = versionCode;
    }
}
