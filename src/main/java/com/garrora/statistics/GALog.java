/*
 * Receives the event and view reports that GAHelper forwards. The three-argument sendEventRequest
 * passes on to the five-argument form with an empty event name and null properties.
 */
package com.garrora.statistics;

import com.garrora.melrinia.okhttp.http.BaseHttpClient;

import java.util.Map;

/**
 * ga 日志
 */
public class GALog {

    private static String GA_LOG = "kygalog.txt";

    public static void sendEventRequest(String categroy,String action,String label){
        sendEventRequest(categroy,action,label,"",null);
    }

    public static void sendEventRequest(String categroy,String action,String label,String eventName,Map<String, Object> properties){
    }

    public static void sendViewRequest(String viewName){
    }

    private static void sendGaLogRequest(String url){
        BaseHttpClient.get("", url, null);
    }
}
