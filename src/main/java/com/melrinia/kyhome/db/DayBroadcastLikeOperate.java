/*
 * Keeps one like record per day string in a LitePal table. A save deletes rows with the same day
 * before inserting, and a lookup returns the first match or null.
 */
package com.melrinia.kyhome.db;

import com.melrinia.kyhome.model.DayBroadcastLikeBean;

import java.util.List;

import org.litepal.crud.DataSupport;

//阅读今日头条点赞处理
public class DayBroadcastLikeOperate {
    public static void saveDayBroadcastLikeBean(DayBroadcastLikeBean likeBean) {
        if (likeBean == null) {
            return;
        }
        try {
            DataSupport.deleteAll(DayBroadcastLikeBean.class, "likeday=?", likeBean.getLikeday());
            likeBean.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null on no match or on a failing query, so callers must handle a null result.
     */
    public static DayBroadcastLikeBean getDayBroadcastLikeBean(String likeDayStr) {
        DayBroadcastLikeBean likeBean = null;
        try {
            List<DayBroadcastLikeBean> list = DataSupport.where("likeday=?", likeDayStr).find(DayBroadcastLikeBean.class);
            if (null != list && list.size() > 0) {
                likeBean = list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return likeBean;
    }
}
