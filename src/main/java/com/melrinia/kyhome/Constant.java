/*
 * Holds home screen image sizing values, the local image cache directory, and home and calendar
 * endpoint URLs built on the shared base URL.
 */
package com.melrinia.kyhome;

import com.melrinia.kybaseapp.BaseUrlConstant;

/**
 * The URL fields are instance fields, so callers need an instance. The two date-info URLs take
 * five positional String.format arguments, and the daily task URL takes one.
 */
public class Constant {

    public static int HOME_TOP_IMG_WIDTH = 5;
    public static int HOME_TOP_IMG_HIGHT = 3;
    
    //网络图片下载本地缓存目录
    public static String DOWNLOAD_IMAGE_DIR = "/melrinia/melrinia/";

    // 首页发起点赞接口地址（POST）
    public String INTERFACE_URL_POST_HOMEDAYBORADCAST_LIKE = BaseUrlConstant.INTERFACE_URL_BASE
            + "/bang/broadcast/likes?";
    // 首页发起分享接口地址（POST）
    public String INTERFACE_URL_POST_HOMEDAYBORADCAST_SHARE = BaseUrlConstant.INTERFACE_URL_BASE
            + "/bang/broadcast/shares?";
    //点击首页每天信息接口
    public String INTERFACE_URL_POST_DATEINFO_VIEW= BaseUrlConstant.INTERFACE_URL_BASE
            + "/task/calendar/first?schid=%1$s&speid=%2$s&proid=%3$s&year=%4$s&day=%5$s";
    //点击首页每天信息接口
    public String INTERFACE_URL_POST_DATEINFO_VIEW_NEW = BaseUrlConstant.INTERFACE_URL_BASE + "/task/calendar/newFirst?schid=%1$s&speid=%2$s&proid=%3$s&year=%4$s&day=%5$s";
    //点击标签不感兴趣接口地址（POST）
    public String INTERFACE_URL_POST_HATE_TAG = BaseUrlConstant.INTERFACE_URL_BASE
            + "/misc/feedback/notinterested?";
    //日历中获取整天任务接口地址
    public String INTERFACE_URL_POST_EVERY_DAY_TASK = BaseUrlConstant.INTERFACE_URL_BASE
            + "/task/calendar/getMyTask?day=%1$s";
    //结束日历任务接口
    public String INTERFACE_URL_POST_END_TASK = BaseUrlConstant.INTERFACE_URL_BASE + "/task/operate/over?";
}
