/*
 * Two static helpers for periodicals. One opens the detail screen that matches an item's style,
 * and the other posts a reading session's start and end time to the server. Both return silently
 * on invalid input.
 */
package com.melrinia.kymcenter.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kymcenter.Constant;
import com.melrinia.kymcenter.model.PeriodicalItem;
import com.melrinia.kymcenter.model.PeriodicalStyleEnum;
import com.melrinia.kymcenter.ui.periodical.EnglishPeriodicalActivity;
import com.melrinia.kymcenter.ui.periodical.PolitPeriodicalActivity;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;

public class MCenterUtility {

    /**
     * Does nothing for a null item or a style that getStyleEnum cannot map; only POLITICS and
     * ENGLISH start an activity, any other enum value matches no case, and isNoHis is passed
     * through unchanged.
     */
    public static void periodicalDetailTurn(Context context, PeriodicalItem item, boolean isNoHis) {
        if (item == null) {
            return;
        }
        PeriodicalStyleEnum styleEnum = PeriodicalStyleEnum.getStyleEnum(item.style);
        if(styleEnum == null){
            return;
        }
        switch (styleEnum) {
            case POLITICS:
                PolitPeriodicalActivity.startPolitPeriodicalActivity(context, item.id, isNoHis);
                break;
            case ENGLISH:
                EnglishPeriodicalActivity.startEnglishPeriodicalActivity(context, item.id, isNoHis);
                break;
        }
    }
    public static void sendPeriodicalDuration(String periodicalID, long stime, long etime){
        // An empty id or a zero time skips the report, and so does an end before the start; equal
        // times still send a zero-length session.
        if(TextUtils.isEmpty(periodicalID) || stime == 0 || etime == 0){
            return;
        }
        if((etime-stime) < 0){
            return;
        }
        SimpleArrayMap<String, Object> mSimpleArrayMap = new SimpleArrayMap<>();
        mSimpleArrayMap.put("pid", periodicalID);
        // Integer division by 1000 truncates, so 125999 becomes 125 and 126000 becomes 126.
        mSimpleArrayMap.put("stime", stime/1000);
        mSimpleArrayMap.put("etime", etime/1000);
        // A fresh Constant instance supplies the URL field, and periodicalID is passed again as
        // the first argument.
        BaseHttpClient.post(
                periodicalID,
                new Constant().INTERFACE_URL_GET_PERIODICAL_DURATION,
                mSimpleArrayMap,
                null);
    }
}
