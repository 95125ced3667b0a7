/*
 * Wraps the SensorsDataAPI analytics SDK in static helpers. initSensorsDataSDK must run first
 * because it starts the SDK, logs the user in and registers super properties. Every other helper
 * goes through SensorsDataAPI.sharedInstance(). setSensorPid later switches the logged-in user or
 * logs out, and the remaining helpers pass views, screens, events and profile values on to that
 * shared instance. isDebugMode is separate and only reads the app's debuggable flag.
 */
package com.dorlerio.kmf.assemblylibrary.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.View;

import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseSensorsUtils {

    /**
     * Release endpoint, chosen in initSensorsDataSDK when BaseAppKeyService.isTest() is false; the
     * debug endpoint below is used when it is true.
     */
    private static final String SA_SERVER_URL_RELEASE = "https://analytics.example:8080/sa?project=Glo_KMF";
    private static final String SA_SERVER_URL_DEBUG = "http://analytics.example:8106/sa?project=default";


    /**
     * project must not be null, since equals is called on it. Any exception in the body is caught
     * and printed, so a failure partway through leaves the later steps (login, super properties,
     * install event) undone and the caller is not told.
     */
    public static void initSensorsDataSDK(Context context, String project, String from, String product_line, String dxs_id, String ky_pid) {
        try {
            Log.i("隐私合规", "神策统计-init start.");
            SAConfigOptions saConfigOptions = new SAConfigOptions(BaseAppKeyService.isTest() ? SA_SERVER_URL_DEBUG : SA_SERVER_URL_RELEASE/*传入传输数据的 URL*/);
            // 15 = APP_START | APP_END | APP_CLICK | APP_VIEW_SCREEN
            saConfigOptions.setAutoTrackEventType(15);
            //支持可视化全埋点
            saConfigOptions.enableJavaScriptBridge(true);
            // These switches and crash tracking are set on the options object before it is handed
            // to startWithConfigOptions below.
            saConfigOptions.enableHeatMap(true);
            saConfigOptions.enableVisualizedAutoTrack(true);
            saConfigOptions.enableVisualizedProperties(true);
            saConfigOptions.enableTrackAppCrash();

            // Super properties are attached to every later event; ky_pid is added only when
            // project is exactly "ky".
            JSONObject properties = new JSONObject();
            properties.put("project", project);
            properties.put("platform", from);
            properties.put("product_line", product_line);
            if (project.equals("ky")) {
                properties.put("ky_pid", ky_pid);
            }
            //oaid：传 true 开启，false 关闭
            SensorsDataUtils.enableOAID(false);
            //androidid：传 true 开启，false 关闭
            SensorsDataUtils.enableAndroidId(false);
            // The shared instance takes the calls below only once the SDK is started.
            SensorsDataAPI.startWithConfigOptions(context, saConfigOptions);
            SensorsDataAPI.sharedInstance().login(dxs_id);
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);

            // Records the install event under the name "AppInstall".
            SensorsDataAPI.sharedInstance().trackInstallation("AppInstall");

            SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
            Log.i("隐私合规", "神策统计-init end.");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A dxs_id of "0" means no user, so the SDK is logged out and super properties are left as
     * they were. Any other id re-registers super properties (ky_pid only for project "ky",
     * otherwise an empty object) and logs in under that id. project must not be null.
     */
    public static void setSensorPid(String project, String dxs_id, String ky_pid) {
        if (!"0".equals(dxs_id)) {

            JSONObject properties = new JSONObject();
            if (project.equals("ky")) {
                try {
                    properties.put("ky_pid", ky_pid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
            SensorsDataAPI.sharedInstance().login(dxs_id + "");
        } else {
            SensorsDataAPI.sharedInstance().logout();
        }
    }


    /**
     * Sends nothing for a null or empty map; otherwise the map is built into a JSONObject through
     * MyPropertyBuilder and set as user profile properties.
     */
    public static void setProfileSet(HashMap<String, Object> properties) {
        if (properties != null && properties.size() > 0) {
            JSONObject properties_hosVersion = MyPropertyBuilder.newInstance().append(properties).toJSONObject();
            SensorsDataAPI.sharedInstance().profileSet(properties_hosVersion);
        }
    }


    public static void SensorTrackView(View rootView,  String viewID) {
        SensorsDataAPI.sharedInstance().setViewID(rootView, viewID);
    }

    /**
     * Unlike the other helpers, this one gets the instance through the context overload.
     */
    public static void SensorTrackViewWithProperties(Context mContext,View rootView, JSONObject obj){
        SensorsDataAPI.sharedInstance(mContext).setViewProperties(rootView,obj);
    }

    public static void SensorTrackFragmentAppViewScreen() {
        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
    }

    public static void SensorTrackViewScreen(Activity activity) {
        SensorsDataAPI.sharedInstance().trackViewScreen(activity);
    }

    public static void SensorTrackViewScreen(Object fragment) {
        SensorsDataAPI.sharedInstance().trackViewScreen(fragment);
    }

    /**
     * A null or empty map sends no event at all, not even one without properties. Entries are
     * copied one at a time, so a value that JSONObject rejects (for example a NaN Double) is
     * printed and skipped while the rest are still sent.
     */
    public static void SensorTrackEvent(String event, HashMap<String, Object> properties) {
        if (properties == null || properties.size() == 0) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        for (String key : properties.keySet()) {
            try {
                jsonObject.put(key, properties.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        SensorTrackEvent(event, jsonObject);
    }

    public static void SensorTrackEvent(String event, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(event, properties);
    }

    public static void SensorTrackEvent(String event) {
        SensorsDataAPI.sharedInstance().track(event);
    }


    public static void SensorTrackViewScreen(String url, JSONObject properties) {
        SensorsDataAPI.sharedInstance().trackViewScreen(url, properties);
    }

    /**
     * Only sets the dialog's owner activity; no SDK call is made here.
     */
    public static void SensorTrackAlertDialog(Activity activity, AlertDialog alertDialog) {
        alertDialog.setOwnerActivity(activity);
    }

    public static void SensorTrackIgnoreViewType(Class clazz) {
        SensorsDataAPI.sharedInstance().ignoreViewType(clazz);
    }

    public static void SensorTrackIgnoreView(View view) {
        SensorsDataAPI.sharedInstance().ignoreView(view);
    }


    /**
     * Reads FLAG_DEBUGGABLE from ApplicationInfo, so the result follows the build's debuggable
     * setting rather than BaseAppKeyService.isTest(). Any exception, such as a null context, gives
     * false.
     */
    public static boolean isDebugMode(Context context) {
        boolean debug = false;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            debug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
            debug = false;
        }
        return debug;
    }
}
