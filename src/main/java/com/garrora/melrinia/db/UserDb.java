/*
 * Builds a per-user database name from the stored user's uid, so each uid maps to a distinct name.
 */
package com.garrora.melrinia.db;

import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.text.TextUtils;

import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.bean.UserBasicInfoModel;

public class UserDb {

    /**
     * 获取用户数据库名称
     */
    public static String getUserDbName() {
        String dbName;
        UserBasicInfoModel userBasicInfoModel = UserInfoStore.getUserInfo();
        // TextUtils.isEmpty is true for both a null and an empty uid, so either case falls back to
        // the "0" suffix. For example, uid "42" yields "userdb42".
        if (!TextUtils.isEmpty(userBasicInfoModel.uid)) {
            dbName = "userdb"+userBasicInfoModel.uid;
        } else {
            dbName = "userdb"+"0";//DEFAULT
        }
        return dbName;
    }
}
