/*
 * Reports ad views and ad clicks to the statistics server over HTTP POST. Each method serializes
 * the model with the application's Gson and puts the JSON string under a single "data" field. It
 * posts to collect endpoint 8 for views and 6 for clicks, passing the same URL as both of
 * BaseHttpClient.post's first two arguments. Responses are ignored and error tips are switched
 * off.
 */
package com.garrora.statistics.melrinia;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kybaseapp.BaseUrlConstant;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

/**
 * http post方式进行统计
 */

public class MelriniaStatistics {
    public static void sendADViewEvent(MelriniaStatisticsModel statisticsModel){
        // A null model sends nothing.
        if (statisticsModel == null){
            return;
        }
        SimpleArrayMap<String, Object> arrayMap = new SimpleArrayMap<String, Object>();
        arrayMap.put("data", BaseApplication.getApplication().getGson().toJson(statisticsModel));
        BaseHttpClient.post(getADViewEventUrl(),
                getADViewEventUrl(),
                arrayMap,
                new HttpLoadListener(){
                    // The response is discarded, so the caller gets no success or failure signal.
                    @Override
                    public void onSuccess(int requestId, Object model) {

                    }
                }.setIsShowErrorTip(false));
    }

    /**
     * Both URLs are built on each call from the statistics base URL and differ only in the collect
     * id.
     */
    private static String getADViewEventUrl() {
        return BaseUrlConstant.INTERFACE_URL_BASE_STATISTICS + "/api/collect/8";
    }

    private static String getADClickEventUrl() {
        return BaseUrlConstant.INTERFACE_URL_BASE_STATISTICS + "/api/collect/6";
    }

    public static void sendADClickEvent(MelriniaStatisticsModel statisticsModel){
        // A null model sends nothing; otherwise it behaves like sendADViewEvent but goes to
        // collect/6.
        if (statisticsModel == null){
            return;
        }
        SimpleArrayMap<String, Object> arrayMap = new SimpleArrayMap<String, Object>();
        arrayMap.put("data", BaseApplication.getApplication().getGson().toJson(statisticsModel));
        BaseHttpClient.post(getADClickEventUrl(),
                getADClickEventUrl(),
                arrayMap,
                new HttpLoadListener(){
                    @Override
                    public void onSuccess(int requestId, Object model) {

                    }
                }.setIsShowErrorTip(false));
    }

    // 空实现
    public static void setAdDomainWhihSchema(String domainWhihSchema){
    }

}
