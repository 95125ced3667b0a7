package com.melrinia.kysignin;

import com.melrinia.kybaseapp.BaseUrlConstant;

/**
 * Sign-in endpoints. The instance fields join BaseUrlConstant.INTERFACE_URL_BASE when a Constant
 * is created; the static SIGN_CONTENT_URL is fixed when the class loads. Templates with %1$s-style
 * placeholders are filled by position with String.format.
 */
public class Constant {

    /**
     * Eight spaces, used as an empty right title.
     */
    public static String BLANK = "        ";

    /**
     * The sign-in list; callers append "skip=..&psize=..&reqtime=..".
     */
    public static String SIGN_CONTENT_URL = BaseUrlConstant.INTERFACE_URL_BASE + "/sign/log/list?";

    /**
     * The sign-in list: %1$s is the offset (rows already loaded), %2$s the time of the first row
     * of the first page (0 for a fresh load).
     */
    public String INTERFACE_URL_GET_SIGNIN_LIST = BaseUrlConstant.INTERFACE_URL_BASE + "/sign/log/list?skip=%1$s&psize=20&reqtime=%2$s";

    /**
     * The month calendar of a day (yyyy-MM-dd in %1$s): signed days, days that can be made up, the
     * day's own entry.
     */
    public String INTERFACE_URL_GET_SIGNINFO = BaseUrlConstant.INTERFACE_URL_BASE + "/sign/log/calendar?day=%1$s";

    /**
     * The sign-in details of a day (yyyy-MM-dd in %1$s).
     */
    public String SIGN_INFO_DETAILS = BaseUrlConstant.INTERFACE_URL_BASE + "/sign/log/detail?day=%1$s";

    public String INTERFACE_URL_POST_COMMIT_SIGNINFO = BaseUrlConstant.INTERFACE_URL_BASE + "/sign/log/add?";

    public String INTERFACE_URL_POST_UPLOAD_SIGNINIMG = BaseUrlConstant.INTERFACE_URL_BASE + "/sign/log/upimg?";

    /**
     * Likes a sign-in post (id).
     */
    public String INTERFACE_URL_POST_UPLOAD_SIGNINTOP = BaseUrlConstant.INTERFACE_URL_BASE + "/sign/log/top?";
}
