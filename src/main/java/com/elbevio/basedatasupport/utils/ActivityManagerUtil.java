package com.elbevio.basedatasupport.utils;

/**
 * The class name of the activity in front, kept by {@link AppLifeListener}.
 */
public class ActivityManagerUtil {

    private static final ActivityManagerUtil INSTANCE = new ActivityManagerUtil();

    private volatile String activityName = "";

    public static ActivityManagerUtil getInstance() {
        return INSTANCE;
    }

    public String getActivityName() {
        return activityName;
    }

    void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
