/*
 * Static helpers that read, bulk-save and delete reminder records through the model's persistence
 * methods. Each method catches its own exceptions and prints the trace, so callers never see a
 * failure: a failed read gives an empty list and a failed write does nothing.
 */
package com.melrinia.kytask.db;

import com.melrinia.kytask.model.MRemindInfo;
import com.melrinia.kywidgetlib.Logger;

import java.util.Collections;
import java.util.List;

public class MRemindInfoOperate {

    /**
     * 获取所有提醒
     */
    public static List<MRemindInfo> getRemindAllList() {
        List<MRemindInfo> result;
        try {
            result = MRemindInfo.findAll(MRemindInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Collections.emptyList is immutable, so callers must not add to the result of a
            // failed read.
            result = Collections.emptyList();
        }
        return result;
    }

    /**
     * 添加提醒
     */
    public static void AddRemind(List<MRemindInfo> modellist) {
        try {
            MRemindInfo.saveAll(modellist);
            Logger.e("save all remain--- success" + modellist.size() + "--" + modellist.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除提醒
     */
    public static void DeleteRemind(int requestCode) {
        try {
            // A request code of 0 deletes every reminder; any other value deletes only rows whose
            // requestCode column equals it, passed to the placeholder as a string.
            if (requestCode == 0) {
                MRemindInfo.deleteAll(MRemindInfo.class);
            } else {
                MRemindInfo.deleteAll(MRemindInfo.class, "requestCode=?", requestCode + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
