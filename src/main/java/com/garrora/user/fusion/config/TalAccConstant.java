package com.garrora.user.fusion.config;

/**
 * Addresses of the TAL account service the SDK talks to. The hosts are placeholders (the service
 * can't be had here, see TalHttpManager); they are fields so that they can be pointed elsewhere.
 */
public class TalAccConstant {

    public static String API_HOST = "https://passport.account.example";
    public static String H5_HOST = "https://h5.account.example";

    public static String GET_TAL_URL_SDK_INIT() {
        return API_HOST + "/v1/sdk/init";
    }

    public static String GET_TAL_URL_SDK_LIST() {
        return API_HOST + "/v1/sdk/list";
    }

    public static String GET_TAL_URL_SEND_SMS_FOR_CAPTCHA() {
        return API_HOST + "/v2/sms/send";
    }

    public static String GET_LOGIN_AUTH_CODE() {
        return API_HOST + "/v1/login/auth/code";
    }

    public static String GET_LOGIN_AUTH_UNBIND() {
        return API_HOST + "/v1/login/auth/unbind";
    }

    public static String GET_LOGIN_AUTH_DESTORY() {
        return API_HOST + "/v1/login/auth/destroy";
    }

    public static String GET_TAL_URL_CAPTCHA_IMAGE() {
        return API_HOST + "/v1/captcha/image";
    }

    public static String GET_APP_H5_SAFEVERIFY() {
        return H5_HOST + "/safeverify/index.html";
    }

    public static String GET_APP_H5_TENCENT_SAFEVERIFY() {
        return H5_HOST + "/safeverify/tencent.html";
    }
}
