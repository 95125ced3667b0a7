/*
 * Holds the endpoint paths, page addresses and bundled-asset paths used by the login module. Only
 * BLANK is static, so every other value is reached through a Constant instance, and each server
 * path is joined to the shared base when that instance is constructed.
 */
package com.melrinia.kylogin;

import com.melrinia.kybaseapp.BaseUrlConstant;

public class Constant {

    /**
     * Eight spaces, shared statically; the only member usable without creating an instance.
     */
    public static String BLANK = "        ";
    /**
     * Ends in a slash rather than a query mark, so callers append a path segment, not parameters.
     */
    public String INTERFACE_URL_GET_SCHOOL_IMG = BaseUrlConstant.INTERFACE_URL_BASE + "/atth/sch/";
    /**
     * Entries ending in "?" expect the caller to append its own query string.
     */
    public String INTERFACE_URL_LOGOUT = BaseUrlConstant.INTERFACE_URL_BASE + "/user/logout?";
    public String INTERFACE_URL_POST_HEADER_UPLOAD = BaseUrlConstant.INTERFACE_URL_BASE + "/user/avatar/add?";
    public String INTERFACE_URL_POST_UPDATEPERFECTINFO = BaseUrlConstant.INTERFACE_URL_BASE + "/user/info/add?";
    public String INTERFACE_URL_POST_UPLOADUNAME = BaseUrlConstant.INTERFACE_URL_BASE + "/user/ucenter/setnickname?";
    /**
     * %1$s is a positional placeholder for the uid, filled with String.format.
     */
    public String INTERFACE_URL_GET_USERINFO = BaseUrlConstant.INTERFACE_URL_BASE + "/user/info/getV2?uid=%1$s";
    /**
     * %1$s takes the openid and %2$s the login type, in that order, through String.format.
     */
    public String INTERFACE_URL_GET_THIRDPARTUSERINFO = BaseUrlConstant.INTERFACE_URL_BASE
            + "/user/login/isbind?openid=%1$s&type=%2$s";
    public String INTERFACE_URL_LOGIN_BYTALCODE = BaseUrlConstant.INTERFACE_URL_BASE + "/user/ucenter/codelogin?";
    public String INTERFACE_URL_POST_REGISTER = BaseUrlConstant.INTERFACE_URL_BASE + "/user/register/add?";
    public String INTERFACE_URL_POST_GETPHONECODE = BaseUrlConstant.INTERFACE_URL_BASE + "/user/register/sendcode?";
    public String INTERFACE_URL_GET_TERMOFSERVICE = BaseUrlConstant.INTERFACE_URL_BASE + "/misc/siteinfo/clause?";
    public String INTERFACE_URL_GET_EXAMYEAR = BaseUrlConstant.INTERFACE_URL_BASE + "/misc/year/list?";

    /**
     * %1$s takes the user name and %2$s the recommend value.
     */
    public String INTERFACE_URL_GET_CHECK_USER = BaseUrlConstant.INTERFACE_URL_BASE
            + "/user/register/checkuser?uname=%1$s&recommend=%2$s";
    /**
     * Unlike its neighbours, this address is absolute and ignores the shared base.
     */
    public String INTERFACE_URL_RESET_PASSWORD = "https://i.study.example/login/repass?";

    public String REGISTER_USER_PRIVACY = "https://img.studyimg.example/bang/agreement.html";
    public String REGISTER_USER_PRIVACY_FOR_HUAWEI = "https://img.studyimg.example/bang/agreement_hw.html";
    public String REGISTER_USER_PRIVACY_LOCAL = "file:///android_asset/privacy/agreement.html";

    public String REGISTER_SECRET_PRIVACY = "https://hd.terms.example/term/privacy?product_line=study-app&platform=android";
    public String REGISTER_SECRET_PRIVACY_FOR_HUAWEI =
            "https://h5.pages.example/6497e4686caad3bc00efcbbd" + ".html?product_line=study-app&platform=android";
    public String REGISTER_SECRET_PRIVACY_LOCAL = "file:///android_asset/privacy/ky_privacy.html";

    public String GATHER_INFORMATION = "https://m.study.example/seniorh5/static/study";

    public String GATHER_INFORMATION_LOCAL = "file:///android_asset/privacy/gather_information.html";

    public String THIRD_INFORMATION = "https://h5.pages.example/62626ece4c53406e008f4f43.html";

    public String THIRD_INFORMATION_LOCAL = "file:///android_asset/privacy/third_information.html";

    public String INTERFACE_URL_POST_THIRDBINDGETPHONECODE = BaseUrlConstant.INTERFACE_URL_BASE
            + "/user/ucenter/sendcode?";
    public String INTERFACE_URL_POST_THIRDBIND = BaseUrlConstant.INTERFACE_URL_BASE + "/user/ucenter/openbind?";

    public String INTERFACE_URL_POST_COLLECT_LABEL = BaseUrlConstant.INTERFACE_URL_BASE + "/user/label/collect";

    public String INTERFACE_URL_POST_CONFIG_LABEL = BaseUrlConstant.INTERFACE_URL_BASE + "/user/label/config";

}
