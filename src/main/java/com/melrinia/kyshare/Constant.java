package com.melrinia.kyshare;

import com.melrinia.kybaseapp.BaseUrlConstant;

/**
 * Share module values. The image URLs are instance fields so that each use reads the current CDN
 * host.
 */
public class Constant {
    /** The app's Weibo account, mentioned ("@") at the head of a Weibo share. */
    public static final String KAOYANBANG_WEIBO_ACCOUNT = "示例应用";

    /** Image shared when the content has none (or only a web image). */
    public String URL_SHARE_DEFAULT_IMAGE = BaseUrlConstant.INTERFACE_URL_BASE_CDN + "/share/share_default.png";

    /** Image shared for course content. */
    public String URL_SHARE_COURSE_IMAGE = BaseUrlConstant.INTERFACE_URL_BASE_CDN + "/share/share_course.png";
}
