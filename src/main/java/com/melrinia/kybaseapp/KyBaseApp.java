/*
 * An Application subclass that publishes its instance through a static field and reads the
 * APP_CHANNEL manifest meta-data value at startup. If the package lookup throws, the channel keeps
 * its default of "website".
 */
package com.melrinia.kybaseapp;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

public class KyBaseApp extends Application {

    private static KyBaseApp mApplication;
    private String mAppChannel = "website";
    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        try {
            // When the meta-data has no APP_CHANNEL key, Bundle.getString returns null, and that
            // null replaces the default.
            mAppChannel = getPackageManager().getApplicationInfo(mApplication.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("APP_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static KyBaseApp getApplication(){
        return mApplication;
    }

    public static Context getContext(){
        // This works only after onCreate has set mApplication; an earlier call dereferences null.
        return mApplication.getApplicationContext();
    }

    public String getAppChannel(){
        return mAppChannel;
    }
}
