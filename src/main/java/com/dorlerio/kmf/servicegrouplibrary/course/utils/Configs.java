package com.dorlerio.kmf.servicegrouplibrary.course.utils;

import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;

/**
 * Addresses and switches of the course centre: its API roots follow ADConfigs.Group_ONLINE, so they
 * change with the test environment.
 */
public class Configs {

    /** WeChat customer-service corp ids (placeholders). */
    public static final String CORP_ID = "YOUR_WX_CORP_ID";
    public static final String TEST_CORP_ID = "YOUR_WX_TEST_CORP_ID";

    /** True while the home tab is the page on screen; home videos only play then. */
    public static boolean homePageShowed = true;

    public static String VIDEO_LOG = ADConfigs.Group_ONLINE + "course-app/app/video/log";
    public static String personalCenterOrderUrl = ADConfigs.Group_ONLINE + "shopping/order/list";

    public static String getNewRootUrl() {
        return ADConfigs.Group_ONLINE + "course-app/app/";
    }

    public static String getTaskRootUrl() {
        return ADConfigs.Group_ONLINE + "course-app/app/task/";
    }
}
