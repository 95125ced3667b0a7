// Stand-in for Sensors Analytics (not served by any registry): the analytics entry point. One shared instance; every track, login and profile call returns without recording or sending anything.
package com.sensorsdata.analytics.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import org.json.JSONObject;

/**
 * Both sharedInstance overloads return one eagerly built instance and ignore the Context, and
 * startWithConfigOptions keeps nothing, so calls work in any order here, unlike the SDK, which
 * tracks nothing before it is started.
 */
public class SensorsDataAPI {

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private SensorsDataAPI() {
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public static SensorsDataAPI sharedInstance(Context context) {
        return INSTANCE;
    }

    public static void startWithConfigOptions(Context context, SAConfigOptions options) {
    }

    public void track(String eventName) {
    }

    public void track(String eventName, JSONObject properties) {
    }

    public void trackViewScreen(Activity activity) {
    }

    public void trackViewScreen(Object fragment) {
    }

    public void trackViewScreen(String url, JSONObject properties) {
    }

    public void trackFragmentAppViewScreen() {
    }

    public void trackTimerStart(String eventName) {
    }

    public void trackTimerEnd(String eventName, JSONObject properties) {
    }

    public void trackViewAppClick(View view, JSONObject properties) {
    }

    public void trackInstallation(String eventName) {
    }

    public void login(String loginId) {
    }

    public void logout() {
    }

    public void profileSet(JSONObject properties) {
    }

    public void registerSuperProperties(JSONObject superProperties) {
    }

    public void ignoreView(View view) {
    }

    public void ignoreViewType(Class viewType) {
    }

    public void setViewID(View view, String viewID) {
    }

    public void setViewProperties(View view, JSONObject properties) {
    }
}
