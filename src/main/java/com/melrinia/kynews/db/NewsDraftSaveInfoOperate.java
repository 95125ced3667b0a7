/*
 * Stores and reads back drafts by draft type using the drafType column, and silently ignores every
 * exception.
 */
package com.melrinia.kynews.db;

import com.melrinia.kynews.model.NewsDraftSaveModel;

import java.util.List;

public class NewsDraftSaveInfoOperate {


    public static NewsDraftSaveModel getDraftSaveInfo(int draftType) {
        List<NewsDraftSaveModel> newsDraftSaveModelList;

        // Stays null when no row matches or the query throws, so callers must handle a missing
        // draft.
        NewsDraftSaveModel newsDraftSaveModel = null;
        try {
            newsDraftSaveModelList = NewsDraftSaveModel.where("drafType=?", String.valueOf(draftType)).find(NewsDraftSaveModel.class);
            if (newsDraftSaveModelList != null && newsDraftSaveModelList.size() > 0) {
                newsDraftSaveModel = newsDraftSaveModelList.get(0);

            }
        } catch (Exception e) {

        }
        return newsDraftSaveModel;
    }

    public static void saveDraftInfo(NewsDraftSaveModel newsDraftSaveModel) {
        if (newsDraftSaveModel == null) {
            return;
        }

        try {
            // Earlier rows of the same type are not removed here, so getDraftSaveInfo returns
            // whichever row comes first unless deleteDraft runs before saving.
            newsDraftSaveModel.saveFast();
        } catch (Exception e) {

        }
    }


    public static void deleteDraft(int draftType) {
        try {
            NewsDraftSaveModel.deleteAll(NewsDraftSaveModel.class, "drafType=?", String.valueOf(draftType));
        } catch (Exception e) {

        }
    }


}
