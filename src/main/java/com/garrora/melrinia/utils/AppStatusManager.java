package com.garrora.melrinia.utils;

/**
 * Holds the process status (AppStatusConstant codes) that MyCommonUtil.isKilled/isRestart read.
 * A fresh process starts as STATUS_FORCE_KILLED.
 */
public class AppStatusManager {

    private static final AppStatusManager instance = new AppStatusManager();

    private int appStatus = AppStatusConstant.STATUS_FORCE_KILLED;

    public static AppStatusManager getInstance() {
        return instance;
    }

    public int getAppStatus() {
        return appStatus;
    }
}
