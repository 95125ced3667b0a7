/*
 * Stores local state for each user and task in a LitePal table keyed by uid and tid. A save first
 * deletes every row with the same pair and then inserts the model, so a later lookup finds the
 * newest row. Errors are printed and swallowed.
 */
package com.melrinia.kyhome.db;

import com.melrinia.kyhome.model.DateSystemTasksModel;

import java.util.List;

import org.litepal.crud.DataSupport;

//系统任务操作
public class DateSystemTasksOperate {
    public static void saveSystemTask(DateSystemTasksModel task) {
        if (task == null) {
            return;
        }
        // The delete has its own try, so a delete error is handled there and the insert still goes
        // ahead.
        deleteSystemTask(task);
        try {
            // A row read from the table was deleted just above: store it as a new one.
            task.clearSavedState();
            task.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteSystemTask(DateSystemTasksModel task) {
        if (task == null) {
            return;
        }
        try {
            DateSystemTasksModel.deleteAll(DateSystemTasksModel.class, " uid=? and tid=? ", task.getUid(), task.getTid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing matches or the query throws, so callers must check the result
     * before using it.
     */
    public static DateSystemTasksModel getDateSystemTasksModel(String uid, String tid) {
        DateSystemTasksModel dateSystemTasksModel = null;
        try {
            List<DateSystemTasksModel> sTasksModels = DataSupport.where(" uid=? and tid=? ", uid, tid).
                    find(DateSystemTasksModel.class);
            if (null != sTasksModels && sTasksModels.size() > 0) {
                dateSystemTasksModel = sTasksModels.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateSystemTasksModel;
    }
}
