/*
 * Sets up the Umeng analytics SDK and sends simple events. The channel name comes from the
 * UMENG_CHANNEL meta-data on the manifest's application element. initUMSDK runs preInit before
 * init, then turns on encryption, multi-process events, automatic page collection and
 * uncaught-exception capture. sendEvent turns one action/label pair into a one-entry map.
 */
package com.garrora.statistics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.daldaza.BaseApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class UMengHelper {
    /**
     * 友盟统计初始化
     */
    public static void initUMSDK(Context context) {
        // preInit receives the channel from getChannelName, which falls back to "UnKnow" and
        // returns null only for a null context.
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", getChannelName(context));
        UMConfigure.init(context.getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setEncryptEnabled(true);
        UMConfigure.setProcessEvent(true);//支持多进程打点
        UMConfigure.setLogEnabled(false);
        // 选用AUTO页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        //开启错误的异常捕获
        MobclickAgent.setCatchUncaughtExceptions(true);
    }

    /**
     * The action is the map key and the label its value. For example ("share", null) sends
     * {"share": ""}. An empty action still sends the event, with an empty map.
     */
    static void sendEvent(String eventName, String action, String label) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(action)) {
            map.put(action, TextUtils.isEmpty(label) ? "" : label);
        }
        MobclickAgent.onEventObject(BaseApplication.getContext(), eventName, map);
    }

    /**
     * 获取渠道
     */
    public static String getChannelName(Context ctx) {
        if (ctx == null) {
            return null;
        }
        String channelName = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                //注意此处为ApplicationInfo 而不是 ActivityInfo,因为友盟设置的meta-data是在application标签中，
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        channelName = applicationInfo.metaData.getString("UMENG_CHANNEL");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Null or empty meta-data (or a failed lookup) becomes "UnKnow".
        if (TextUtils.isEmpty(channelName)) {
            channelName = "UnKnow";
        }
        return channelName;
    }
}
