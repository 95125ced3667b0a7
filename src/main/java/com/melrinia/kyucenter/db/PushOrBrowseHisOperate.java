/*
 * Reads and writes two local LitePal tables: received push notifications and items the user has
 * browsed. Saves are upserts keyed on pushid, or on histype plus targetid, so storing the same
 * item again updates its row instead of adding another. Reading browse history first deletes rows
 * older than 90 days, then returns the rest newest first.
 */
package com.melrinia.kyucenter.db;

import android.text.TextUtils;

import com.melrinia.kyucenter.model.BrowseHisModel;
import com.melrinia.kyucenter.model.PushListModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

public class PushOrBrowseHisOperate {

    //推送历史记录
    public static List<PushListModel> findPushHisList() {
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.DATE, -90);
        List<PushListModel> pushListModels = DataSupport
                .order(" starttime desc ")
                .find(PushListModel.class);
        return pushListModels;
    }

    public static List<PushListModel> findPushHisList(int psize, int skip) {
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.DATE, -90);
        // Pages by passing over skip rows and returning at most psize, newest starttime first; for
        // example, psize 20 and skip 40 gives the third page.
        List<PushListModel> pushListModels = DataSupport
                .order(" starttime desc ")
                .offset(skip)
                .limit(psize)
                .find(PushListModel.class);
        return pushListModels;
    }

    public static void savePushHisInfo(PushListModel pushListModel) {
        if (pushListModel == null) {
            return;
        }
        // saveOrUpdate updates the rows whose pushid matches, or inserts a new row when none does.
        pushListModel.saveOrUpdate(" pushid=? ", pushListModel.getPushid());
    }

    public static void savePushHisInfo(ArrayList<PushListModel> pushListModels) {

        if (pushListModels == null || pushListModels.size() == 0) {
            return;
        }
        Iterator<PushListModel> iterator = pushListModels.iterator();
        while (iterator.hasNext()) {
            PushListModel next = iterator.next();
            savePushHisInfo(next);
        }

    }


    //浏览历史记录
    public static List<BrowseHisModel> findBrowseHisList() {
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.DATE, -90);//该功能 只保存最近90天的数据
        // Deletion and the read below use one cutoff, the time in milliseconds 90 days before now,
        // compared with ctime; a row stamped 91 days ago is deleted here and never returned.
        DataSupport.deleteAll(BrowseHisModel.class, " ctime<? ", String.valueOf(instance.getTimeInMillis()));

        List<BrowseHisModel> browseHisModels = DataSupport
                .where(" ctime>=? ", String.valueOf(instance.getTimeInMillis()))
                .order(" ctime desc ")
                .find(BrowseHisModel.class);
        return browseHisModels;
    }

    public static void saveBrowseHisInfo(BrowseHisModel browseHisModel) {
        // Rows without a target id are skipped because the upsert key needs it.
        if (browseHisModel == null || TextUtils.isEmpty(browseHisModel.getTargetid())) {
            return;
        }
        browseHisModel.saveOrUpdate(" histype=? and targetid=? ", String.valueOf(browseHisModel.getHistype()),
                browseHisModel.getTargetid());
    }
}
