/*
 * Reads, saves and deletes draft rows through LitePal, keyed by the drafType column. Every call
 * catches its exceptions, so a database error shows up as null or as nothing happening.
 */
package com.melrinia.kyforum.db;

import com.melrinia.kyforum.model.ForumDraftSaveModel;

import java.util.List;

import org.litepal.crud.DataSupport;

public class ForumDraftSaveInfoOperate {

    /**
     * Returns the first row for the type, or null when there is none or the query fails. If
     * several rows share a type, the database's row order decides which one is returned.
     */
    public static ForumDraftSaveModel getDraftSaveInfo(int draftType) {
        try {
            List<ForumDraftSaveModel> list = DataSupport.where("drafType=?",String.valueOf(draftType)).find(ForumDraftSaveModel.class);
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception e) {

        }
        return null;
    }

    public static void saveDraftInfo(ForumDraftSaveModel forumDraftSaveModel) {
        if (forumDraftSaveModel == null) {
            return;
        }
        try {
            forumDraftSaveModel.saveFast();
        } catch (Exception e) {

        }
    }

    public static void deleteDraft(int draftType) {
        try {
            // Removes every draft row of this type, not just the one getDraftSaveInfo returns.
            DataSupport.deleteAll(ForumDraftSaveModel.class, "drafType=?",String.valueOf(draftType));

        } catch (Exception e) {

        }
    }




}
