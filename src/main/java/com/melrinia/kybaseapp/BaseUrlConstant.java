/*
 * Holds the base URL for each backend service in mutable static strings, each made by joining a
 * scheme prefix and a domain. The setters replace a domain, and for some services the scheme as
 * well, at runtime and then rebuild the matching URL. When checkDomain rejects the domain, a
 * setter silently does nothing. The URL fields are computed once at class initialization and
 * afterwards only inside the setters, so assigning a domain or scheme field directly leaves its
 * URL stale.
 */
package com.melrinia.kybaseapp;

import android.text.TextUtils;

/**
 * APP BASE_URL 配置
 * 
 */
public class BaseUrlConstant {
    /**
     * These two are compile-time constants; no setter here touches them.
     */
    public static final String POST_HEADER_UKEY = "KY-UKEY";
    public static final String POST_HEADER_UUID = "KY-D";
    public static String HTTPS_SCHEME = "https://";

    //api
    public static String  WEBSCOKET_SCHEME = "ws://";

    public static String KMF_DOMAIN = "api.service.example";
    public static String MAPI_HTTP_SCHEME = "https://";
    public static String MAPI_DOMAIN = "mapi.service.example";
    /**
     * Static initializers run in textual order, so the scheme and domain fields this reads must
     * stay declared above it.
     */
    public static String INTERFACE_URL_BASE = MAPI_HTTP_SCHEME
            + MAPI_DOMAIN;
    /**
     * This is built from MAPI_HTTP_SCHEME at initialization, but setKmfDomain later builds its own
     * scheme and does not read that field.
     */
    public static String KMF_URL_BASE = MAPI_HTTP_SCHEME
            + KMF_DOMAIN;

    //主站domain
    public static String BANG_DOMAIN = "portal.service.example";
    public static String INTERFACE_URL_BASE_BANG = HTTPS_SCHEME
            + BANG_DOMAIN;
    //BBS
    public static String BBS_DOMAIN = "bbs.service.example";
    public static String INTERFACE_URL_BASE_BBS = HTTPS_SCHEME
            +BBS_DOMAIN;
    //HITS
    public static String LOGHITS_DOMAIN = "loghits.service.example";
    public static String INTERFACE_URL_BASE_LOGHITS = HTTPS_SCHEME
            +LOGHITS_DOMAIN;
    //CDN
    public static String CDN_DOMAIN = "cdn2.static.example";
    public static String INTERFACE_URL_BASE_CDN = HTTPS_SCHEME
            + CDN_DOMAIN;
    //chat
    public static String  CHAT_DOMAIN = "sms.service.example";
    public static String INTERFACE_URL_BASE_CHAT = WEBSCOKET_SCHEME
            + CHAT_DOMAIN;
    //IM
    public static String  IM_DOMAIN = "im.service.example";
    public static String INTERFACE_URL_BASE_IM = WEBSCOKET_SCHEME
            + IM_DOMAIN;

    //帮学堂
    public static String BANGXUETANG_DOMAIN = "www.academy.example";
    public static String BANGXUETANG_HTTP_SCHEME = "https://";
    public static String INTERFACE_URL_BASE_BANGXUETANG = BANGXUETANG_HTTP_SCHEME
            + BANGXUETANG_DOMAIN;

    //统计
    public static String STATISTICS_DOMAIN = "statistics.service.example";
    public static String INTERFACE_URL_BASE_STATISTICS = HTTPS_SCHEME
            + STATISTICS_DOMAIN;

    //帮学堂api
    public static String XUETANG_MAPI_DOMAIN = "xapi.cloud.example";
    public static String XUETANG_MAPI_SCHEMA = "https://";
    public static String INTERFACE_URL_BASE_XUETANGAPI = XUETANG_MAPI_SCHEMA
            + XUETANG_MAPI_DOMAIN;


    public static void setBaseDomain(String scheme, String domain){
        if(!checkDomain(domain)){
            return;
        }
        if(TextUtils.isEmpty(scheme)){
            MAPI_HTTP_SCHEME = "https://";
        }
        else {
            MAPI_HTTP_SCHEME = scheme + "://";
        }
        MAPI_DOMAIN = domain;
        INTERFACE_URL_BASE = MAPI_HTTP_SCHEME
                + MAPI_DOMAIN;
    }
    public static void setKmfDomain(String scheme, String domain){
        if(!checkDomain(domain)){
            return;
        }
        KMF_DOMAIN = domain;
        KMF_URL_BASE = (TextUtils.isEmpty(scheme) ? "https" : scheme) + "://"
                + KMF_DOMAIN;
    }
    /**
     * Single-argument setters always use the current HTTPS_SCHEME prefix; only the domain can
     * change.
     */
    public static void setBangDomain(String domain){
        if(!checkDomain(domain)){
            return;
        }
        BANG_DOMAIN = domain;
        INTERFACE_URL_BASE_BANG = HTTPS_SCHEME
                + BANG_DOMAIN;
    }
    public static void setBBSDomain(String domain){
        if(!checkDomain(domain)){
            return;
        }
        BBS_DOMAIN = domain;
        INTERFACE_URL_BASE_BBS = HTTPS_SCHEME
                +BBS_DOMAIN;
    }
    public static void setLoghitsDomain(String domain){
        if(!checkDomain(domain)){
            return;
        }
        LOGHITS_DOMAIN = domain;
        INTERFACE_URL_BASE_LOGHITS = HTTPS_SCHEME
                +LOGHITS_DOMAIN;
    }
    public static void setCDNDomain(String domain){
        if(!checkDomain(domain)){
            return;
        }
        CDN_DOMAIN = domain;
        INTERFACE_URL_BASE_CDN = HTTPS_SCHEME
                + CDN_DOMAIN;
    }
    public static void setChatDomain(String domain){
        if(!checkDomain(domain)){
            return;
        }
        CHAT_DOMAIN = domain;
        INTERFACE_URL_BASE_CHAT = WEBSCOKET_SCHEME
                + CHAT_DOMAIN;
    }
    /**
     * This works like setBaseDomain but stores the scheme in BANGXUETANG_HTTP_SCHEME, so the two
     * services can differ.
     */
    public static void setBangxuetangDomain(String scheme, String domain){
        if(!checkDomain(domain)){
            return;
        }
        if(TextUtils.isEmpty(scheme)){
            BANGXUETANG_HTTP_SCHEME = "https://";
        } else {
            BANGXUETANG_HTTP_SCHEME = scheme + "://";
        }
        BANGXUETANG_DOMAIN = domain;
        INTERFACE_URL_BASE_BANGXUETANG = BANGXUETANG_HTTP_SCHEME
                + BANGXUETANG_DOMAIN;

    }
    /**
     * This stores its own scheme in XUETANG_MAPI_SCHEMA, with an empty scheme defaulting to https.
     */
    public static void setXuetangApiDomain(String scheme, String domain){
        if(!checkDomain(domain)){
            return;
        }
        if(TextUtils.isEmpty(scheme)){
            XUETANG_MAPI_SCHEMA = "https://";
        } else {
            XUETANG_MAPI_SCHEMA = scheme + "://";
        }
        XUETANG_MAPI_DOMAIN = domain;
        INTERFACE_URL_BASE_XUETANGAPI = XUETANG_MAPI_SCHEMA
                + XUETANG_MAPI_DOMAIN;
    }
    public static void setIMDomain(String domain){
        if(!checkDomain(domain)){
            return;
        }
        IM_DOMAIN = domain;
        INTERFACE_URL_BASE_IM = WEBSCOKET_SCHEME
                + IM_DOMAIN;
    }
    /**
     * This is the only validation: null, empty or shorter-than-six domains are rejected, so
     * "a.com" (5 characters) fails and "ab.com" passes. The format itself is not checked.
     */
    private static boolean checkDomain(String domain){
        if(TextUtils.isEmpty(domain))
            return false;
        if(domain.length() < 6)
            return false;
        return true;
    }
    
}
