/*
 * Serves the home-service contract: init does nothing, and each like call stores the given day and
 * flag in the local database through DayBroadcastLikeOperate.
 */
package com.melrinia.kyhome.aservice;

import android.content.Context;

import com.melrinia.kybaseapp.iservice.IHomeService;
import com.melrinia.kyhome.db.DayBroadcastLikeOperate;
import com.melrinia.kyhome.model.DayBroadcastLikeBean;

public class AHomeService implements IHomeService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void doDayBroadcastLike(String likeDay, String likeFlag) {
        DayBroadcastLikeBean likeBean = new DayBroadcastLikeBean();
        likeBean.setLikeday(likeDay);
        likeBean.setLikeflag(likeFlag);
        // The save deletes any earlier row for the same day first, so only the latest flag is
        // kept.
        DayBroadcastLikeOperate.saveDayBroadcastLikeBean(likeBean);
    }
}
