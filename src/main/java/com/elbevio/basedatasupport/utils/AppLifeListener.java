/*
 * Records the class name of each activity as it resumes, so ActivityManagerUtil holds the last one
 * resumed; every other callback does nothing.
 */
package com.elbevio.basedatasupport.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered once by BaseSupport.init: keeps the name of the activity in front for
 * {@link ActivityManagerUtil}.
 */
public class AppLifeListener implements Application.ActivityLifecycleCallbacks {

    /**
     * One shared instance, so the object registered and the one reached through getInstance are
     * the same.
     */
    private static final AppLifeListener INSTANCE = new AppLifeListener();

    public static AppLifeListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Written on resume and never cleared on pause or destroy, so after the last activity
        // closes the name still points at it.
        ActivityManagerUtil.getInstance().setActivityName(activity.getClass().getName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
