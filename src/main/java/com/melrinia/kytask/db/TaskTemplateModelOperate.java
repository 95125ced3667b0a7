/*
 * Helpers for the locally stored task templates, keyed by the tid column. They look up one
 * template, replace the whole table, search by keyword ranked by the hots count, and raise that
 * count by one. Each method swallows exceptions; a failed lookup returns null and a failed search
 * returns an empty list.
 */
package com.melrinia.kytask.db;

import android.text.TextUtils;

import com.melrinia.kytask.model.TaskTemplateModel;

import java.util.ArrayList;
import java.util.List;

public class TaskTemplateModelOperate {

    public static TaskTemplateModel getTaskTemplateInfo(String id) {
        TaskTemplateModel data = null;
        try {
            List<TaskTemplateModel> datalist = TaskTemplateModel.where("tid=?", id).find(TaskTemplateModel.class);
            if (datalist != null && datalist.size() > 0) {
                data = datalist.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void AddTaskTemplateList(List<TaskTemplateModel> modellist) {
        try {
            // The table is cleared before saving so the new list replaces it; if saveAll then
            // throws, the table is left empty.
            TaskTemplateModel.deleteAll(TaskTemplateModel.class); //clear data
            TaskTemplateModel.saveAll(modellist);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<TaskTemplateModel> getTaskTemplateHot(String keyword, boolean isAll) {
        List<TaskTemplateModel> modellist = new ArrayList<>();
        String[] whr = new String[]{""};
        if (!TextUtils.isEmpty(keyword)) {
            // With a keyword, the title is matched as a substring: keyword run becomes the pattern
            // %run%.
            whr = new String[]{" title like ? ", "%" + keyword + "%"};
        }
        try {
            if (isAll) {
                modellist = TaskTemplateModel.where(whr).order("hots desc").find(TaskTemplateModel.class);
            } else {
                // Without isAll, only the five templates with the highest hots come back; with it,
                // every match comes back in the same order.
                modellist = TaskTemplateModel.where(whr).order("hots desc").limit(5).offset(0).find(TaskTemplateModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modellist;
    }

    public static List<TaskTemplateModel> getAllListTaskTemplateHot() {
        return getTaskTemplateHot("", true);
    }

    public static void TaskTemplateAddHot(String id) {
        try {
            List<TaskTemplateModel> taskTemplateModel = TaskTemplateModel.where("tid=?", id).find(TaskTemplateModel.class);
            if (taskTemplateModel != null && taskTemplateModel.size() > 0) {
                TaskTemplateModel type = taskTemplateModel.get(0);
                // Only the first row with this tid is changed, for example hots 7 becomes 8 and is
                // saved; an unknown tid changes nothing.
                type.setHots(type.getHots() + 1); //update data
                type.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
