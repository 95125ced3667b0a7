/*
 * Wraps the Sensors Data analytics SDK: it sets the SDK up with the login service's user ids,
 * sends events whose properties MyPropertyBuilder turns into JSON, times events, and syncs the
 * user profile. Every tracking method goes through SensorsDataAPI.sharedInstance(). Both
 * initSensors and the logged-in branch of sendUserInfo end in setUserProfileSet, so the profile is
 * pushed right after the identity is set.
 */
package com.garrora.statistics;

import android.content.Context;
import android.view.View;

import com.dorlerio.kmf.assemblylibrary.utils.BaseSensorsUtils;
import com.dorlerio.kmf.assemblylibrary.utils.MyPropertyBuilder;
import com.melrinia.kybaseapp.ArouterTurn;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Map;

public class SensorsHelper {
    public static String referrerActivityName = "";

    /**
     * @param project      项目
     * @param platform     平台
     * @param product_line 产品线
     */
    public static void initSensors(Context context, String project, String platform, String product_line) {
        // Both ids are read from the login service at init time. A later login only reaches the
        // SDK through sendUserInfo.
        BaseSensorsUtils.initSensorsDataSDK(context, project, platform, product_line,
                ArouterTurn.getLoginService().getDxsUserId(),
                ArouterTurn.getLoginService().getUID()
        );
        setUserProfileSet();
    }

    /**
     * Action and label always go under the fixed keys "action" and "label", even when they are
     * null or empty.
     */
    static void sendEvent(String eventName, String action, String label) {
        SensorsDataAPI.sharedInstance().track(eventName,
                MyPropertyBuilder.newInstance()
                        .append("action", action)
                        .append("label", label)
                        .toJSONObject());
    }

    /**
     * For example, sendEvent2("home_banner", "top", "2") tracks home_banner with
     * {"location":"top","index_click":"2"}.
     */
    public static void sendEvent2(String eventName, String location, String indexClick) {
        SensorsDataAPI.sharedInstance().track(eventName,
                MyPropertyBuilder.newInstance()
                        .append("location", location)
                        .append("index_click", indexClick)
                        .toJSONObject());
    }

    /**
     * The map's entries become the event properties as given, with no fixed keys added.
     */
    static void sendEvent(String eventName, Map<String, Object> properties) {
        SensorsDataAPI.sharedInstance().track(eventName,
                MyPropertyBuilder.newInstance()
                        .append(properties)
                        .toJSONObject());
    }

    static void trackViewAppClick(View view, Map<String, Object> properties) {
        SensorsDataAPI.sharedInstance().trackViewAppClick(view,
                MyPropertyBuilder.newInstance()
                        .append(properties)
                        .toJSONObject());
    }

    /**
     * Starts a timer keyed by eventName. The matching trackTimerEnd call must use the same name so
     * that the elapsed time is attached to that event.
     */
    static void trackTimerStart(String eventName) {
        SensorsDataAPI.sharedInstance().trackTimerStart(eventName);
    }

    /**
     * Ends the timer started under eventName and tracks the event with the given properties.
     */
    static void trackTimerEnd(String eventName, Map<String, Object> properties) {
        SensorsDataAPI.sharedInstance().trackTimerEnd(eventName,
                MyPropertyBuilder.newInstance()
                        .append(properties)
                        .toJSONObject());
    }

    public static void sendUserInfo() {
        // If logged in, the SDK is re-bound to the current ids under "ky" and the profile is
        // refreshed. Otherwise the SDK's logout clears the bound identity.
        if (ArouterTurn.getLoginService().isUserLogin(false)) {
            BaseSensorsUtils.setSensorPid("ky", ArouterTurn.getLoginService().getDxsUserId(),
                    ArouterTurn.getLoginService().getUID());
            setUserProfileSet();
        } else {
            SensorsDataAPI.sharedInstance().logout();
        }
    }

    /**
     * Reads all four values from the login service at call time, so calling it again after login
     * or a profile change sends the current values.
     */
    public static void setUserProfileSet() {
        HashMap<String, Object> profileMap = new HashMap<>();
        profileMap.put("schname", ArouterTurn.getLoginService().getSchNames());//目标院校
        profileMap.put("spename", ArouterTurn.getLoginService().getSpecName());//报考专业
        profileMap.put("year", ArouterTurn.getLoginService().getYear());//报考年份
        profileMap.put("reg_date", ArouterTurn.getLoginService().getCTime());//注册时间
        BaseSensorsUtils.setProfileSet(profileMap);
    }

}
