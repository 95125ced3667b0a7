/*
 * Sends a click report for an ad to the server, then opens the ad's URL through UrlRouter.
 */
package com.garrora.melrinia.utils;

import android.content.Context;
import android.text.TextUtils;

import com.daldaza.http.Http;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.bean.NewsExtendModel;

/**
 * 广告链接客户端点击上报
 */
public class AdClickReporter {
    /**
     * 广告被点击
     */
    public void onAdClick(Context mContext, NewsExtendModel ad) {
        //客户端广告点击上报功能
        if (ad != null) {
            reportAdClick(ad.id);
            String adUrl = ad.url;
            new UrlRouter().handleUrl(mContext, adUrl);
        }
    }

    /**
     * 上报广告点击
     */
    public void reportAdClick(String adId) {
        if (!TextUtils.isEmpty(adId)) {
            // advertUrl is a format string: the ad id fills the first slot and appVersionType the
            // second. A null or empty id sends nothing.
            String url = String.format(new UrlConfig().advertUrl, adId, UrlConfig.appVersionType);
            Http.get("updateADClickToServer", url, null);
        }
    }
}
