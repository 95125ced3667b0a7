/*
 * Caches one NewTipModel per item in the local LitePal database, keyed by mid and mtype, with
 * schid added for school entries. Each find method queries a fixed mtype (2 for schools, 3 for
 * documents, 4 for audio) and returns the first row. It returns null when nothing matches or the
 * query throws. Each save method first deletes the rows matching the model's own key and then
 * inserts the model with saveFast, so repeated saves replace rather than add.
 */
package com.melrinia.kynews.db;

import com.melrinia.kynews.model.NewTipModel;

import java.util.List;

public class NewTipModelOperate {
    //获取学校的缓存信息
    public static NewTipModel findSchoolModelByID(String mid,String schid) {
        List<NewTipModel> listbuys;
        try {
            // Both mid and schid must match, and only mtype 2 rows are read, so a school model
            // saved with another mtype is not found here.
            listbuys = NewTipModel.where("mid=? and schid=? and mtype=?",String.valueOf(mid),schid,String.valueOf(2)).find(NewTipModel.class);
            if (listbuys == null || listbuys.size() <=0 || null == listbuys.get(0)) {
                return null;
            }
            return listbuys.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //保存学校的缓存信息
    public static void saveSchoolTipModel(NewTipModel newTipModel) {
        if(null == newTipModel) return;
        try {
            // Delete and save use the model's own mtype, not a fixed 2, so it must be 2 for
            // findSchoolModelByID to read it back. The delete catches its own exceptions, so
            // saveFast still runs if the delete fails.
            deleteSchoolTipModel(newTipModel);
            newTipModel.saveFast();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteSchoolTipModel(NewTipModel newTipModel) {
        if(null == newTipModel) return;
        try {

            NewTipModel.deleteAll(NewTipModel.class, "mid=? and schid=? and mtype=?",String.valueOf(newTipModel.getMid()),newTipModel.getSchid(),String.valueOf(newTipModel.getMtype()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //获取资料的缓存信息
    public static NewTipModel findDocModelByID(String mid) {
        List<NewTipModel> listbuys;
        try {
            // Unlike the school lookup, schid is ignored here: any mtype 3 row with this mid
            // matches.
            listbuys = NewTipModel.where("mid=? and mtype=?",String.valueOf(mid),String.valueOf(3)).find(NewTipModel.class);
            if (listbuys == null || listbuys.size() <=0 || null == listbuys.get(0)) {
                return null;
            }
            return listbuys.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    //保存资料的缓存信息
    public static void saveDocTipModel(NewTipModel newTipModel) {
        if(null == newTipModel) return;
        try {
            deleteDocTipModel(newTipModel);
            newTipModel.saveFast();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除资料缓存信息
     */
    public static void deleteDocTipModel(NewTipModel newTipModel) {
        if(null == newTipModel) return;
        try {

            // Matches on mid and the model's mtype only, so it removes the row whatever its schid.
            // deleteAudioTipModel runs the same query.
            NewTipModel.deleteAll(NewTipModel.class, "mid=? and mtype=?",String.valueOf(newTipModel.getMid()),String.valueOf(newTipModel.getMtype()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取音频的缓存信息
    public static NewTipModel findAudioModelByID(String mid) {
        List<NewTipModel> listbuys;
        try {
            listbuys = NewTipModel.where("mid=? and mtype=?",String.valueOf(mid),String.valueOf(4)).find(NewTipModel.class);
            if (listbuys == null || listbuys.size() <=0 || null == listbuys.get(0)) {
                return null;
            }
            return listbuys.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    //保存音频的缓存信息
    public static void saveAudioTipModel(NewTipModel newTipModel) {
        if(null == newTipModel) return;
        try {
            deleteAudioTipModel(newTipModel);
            newTipModel.saveFast();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除音频缓存信息
     */
    public static void deleteAudioTipModel(NewTipModel newTipModel) {
        if(null == newTipModel) return;
        try {

            NewTipModel.deleteAll(NewTipModel.class, "mid=? and mtype=?",String.valueOf(newTipModel.getMid()),String.valueOf(newTipModel.getMtype()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
