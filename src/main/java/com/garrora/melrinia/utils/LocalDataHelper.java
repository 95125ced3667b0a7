/*
 * Wraps LitePal storage of local user state: praise flags, collections, exam answers, remaining
 * exam time, comment praises and per-user top-menu records. Every method is static and works
 * directly on the LitePal tables, with no caching. The save methods for exam time and top-menu
 * records delete matching rows before saving, so right after a save that key has a single row. The
 * single-row find methods return the first match or null.
 */
package com.garrora.melrinia.utils;

import android.database.Cursor;
import android.util.Log;

import com.garrora.melrinia.bean.CommentPraiseBean;
import com.garrora.melrinia.bean.ExamAnswerBean;
import com.garrora.melrinia.bean.ExamCollectBean;
import com.tortavex.xue.model.bean.ExamTimeBean;
import com.garrora.melrinia.bean.TopMenuMountBean;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class LocalDataHelper {

    /**
     * Reads ispraise from the first row for the uid; no row, or any value other than 1, means not
     * praised.
     */
    public static boolean hasPraised(int channelId) {
        boolean isPraise = false;
        int flag = 0;
        String sql = "select ispraise from praisebean where uid=" + channelId;
        Cursor c = DataSupport.findBySQL(sql);
        if (c.moveToNext()) {
            flag = c.getInt(0);
        }
        c.close();
        if (flag == 1) {
            isPraise = true;
        }
        return isPraise;

    }

    public static synchronized void deletePraise(int channelId) {
        // Removes every praise row for the uid.
        String sql = "delete from praisebean where uid=" + channelId;
        Connector.getDatabase().execSQL(sql);
    }

            /**
             * Collections of the given type (1 subject, 2 column, 3 news, 4 exam) under the parent id,
             * or all collections for any other type.
             */
            public static ArrayList<ExamCollectBean> findCollects(int collectionType,
                                                                  String parentId) {
                String condition = "";
                switch (collectionType) {
                    case 1:
                        condition = "sid";
                        break;
                    case 2:
                        condition = "cid";
                        break;
                    case 3:
                        condition = "nid";
                        break;
                    case 4:
                        condition = "tid";
                        break;
                    default:
                        break;
                }

                ArrayList<ExamCollectBean> resultDatas;
                // An unrecognised type leaves condition empty and returns all collections,
                // ignoring parentId.
                if (condition.equals("")) {
                    resultDatas = (ArrayList<ExamCollectBean>) DataSupport.findAll(ExamCollectBean.class);
                } else {
                    resultDatas = (ArrayList<ExamCollectBean>) DataSupport.where(condition + "=?", parentId).find(ExamCollectBean.class);
                }

                return resultDatas;
            }

    public static void deleteCollectsByTid(String tid) {
        // Deletes every collection whose tid equals the given value.
        DataSupport.deleteAll(ExamCollectBean.class, "tid=?", tid);
    }

    public static ArrayList<ExamAnswerBean> findAnswers(String sheetid) {
        ArrayList<ExamAnswerBean> resultDatas = null;
        resultDatas = (ArrayList<ExamAnswerBean>) DataSupport.where("sheetid=?", sheetid).find(ExamAnswerBean.class);
        return resultDatas;
    }

    public static void deleteAnswers(String sheetid) {
        // Removes all stored answers for the sheet.
        DataSupport.deleteAll(ExamAnswerBean.class, "sheetid=?", sheetid);
    }

    public static ExamTimeBean findExamTime(String sheetid) {
        ExamTimeBean result = null;
        ArrayList<ExamTimeBean> times = (ArrayList<ExamTimeBean>) DataSupport.where("sheetid=?", sheetid).find(ExamTimeBean.class);
        // Returns the first stored time row for the sheet, or null when there is none.
        if (times.size() > 0) {
            result = times.get(0);
        }
        return result;
    }

    public static void saveExamTime(String sheetid,int leftTime){
        // Old rows for the sheet are removed first, so the new row is the only one for it
        // afterwards.
        DataSupport.deleteAll(ExamTimeBean.class, "sheetid=?", sheetid);
        ExamTimeBean examTimeBean = new ExamTimeBean();
        examTimeBean.setSheetid(sheetid);
        examTimeBean.setLeftime(leftTime);
        examTimeBean.save();
    }

    public static boolean hasCommentPraise(String commentId){
        ArrayList<CommentPraiseBean> commentPraiseBean = (ArrayList<CommentPraiseBean>) DataSupport.where("uid=?", commentId+"").find(CommentPraiseBean.class);
        // Any row whose uid holds the comment id counts as praised.
        if (commentPraiseBean.size()>0){
            return true;
        }
        return false;
    }

    public static void deleteCommentPraise(String commentId){
        DataSupport.deleteAll(CommentPraiseBean.class, "uid=?", commentId);
    }

    public static TopMenuMountBean findTopMenuMount(String userId, String bannerId) {
        TopMenuMountBean result = null;
        Log.d("log_dev", "uid = " + userId);
        // Both uid and bid must match; the first match, or null, is returned.
        List<TopMenuMountBean> these = DataSupport.where("uid=? and bid=?", userId, bannerId).find(TopMenuMountBean.class);
        if (these != null && these.size() > 0) {
            result = these.get(0);
        }
        return result;
    }

    public static void saveTopMenuMount(TopMenuMountBean b) {
        // Deletes rows with the bean's uid and bid before saving it, so the record is replaced
        // rather than duplicated.
        DataSupport.deleteAll(TopMenuMountBean.class, "uid=? and bid=?", String.valueOf(b.getUid()), String.valueOf(b.getBid()));
        b.save();
    }


}
