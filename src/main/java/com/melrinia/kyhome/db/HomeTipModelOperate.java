/*
 * Finds, saves and deletes tip rows keyed by mid and type in a LitePal table. A save deletes rows
 * with the same mid and type before writing, so a later lookup sees the newest row.
 */
package com.melrinia.kyhome.db;

import com.melrinia.kyhome.model.HomeTipModel;

import java.util.List;

public class HomeTipModelOperate {
    public static HomeTipModel findHomeFixModelByID(String mid) {
        try {
            // The type is fixed to TIP_TYPE_HOMEFIX, so only rows of type 1 are found. Returns
            // null on no match or error.
            List<HomeTipModel> list = HomeTipModel.where("mid=? and mtype=?", String.valueOf(mid), String.valueOf(HomeTipModel.TIP_TYPE_HOMEFIX)).find(HomeTipModel.class);
            if (null != list && list.size() > 0 && list.get(0) != null) {
                return list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveHomeFixTipModel(HomeTipModel homeTipModel) {
        if (homeTipModel == null) {
            return;
        }
        try {
            deleteHomeFixTipModel(homeTipModel);
            // saveFast writes the row without its associations. The delete and the save share one
            // try, so a delete failure skips the save.
            homeTipModel.saveFast();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteHomeFixTipModel(HomeTipModel homeTipModel) {
        if (homeTipModel == null) {
            return;
        }
        try {
            HomeTipModel.deleteAll(HomeTipModel.class, "mid=? and mtype=?", String.valueOf(homeTipModel.getMid()), String.valueOf(homeTipModel.getMtype()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
