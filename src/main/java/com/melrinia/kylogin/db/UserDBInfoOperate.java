/*
 * Keeps one cached user profile in the LitePal database as a DbUserInfo row holding the Gson JSON
 * of a UserBasicInfoModel. Saving clears the table before inserting, so getUserInfo's findFirst
 * reads that single row. Each method catches and prints its exceptions instead of throwing.
 */
package com.melrinia.kylogin.db;

import com.melrinia.kylogin.model.DbUserInfo;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.daldaza.BaseApplication;

import org.litepal.crud.DataSupport;

/**
 * 用户 基本信息 操作类。
 */
public class UserDBInfoOperate {

    /**
     * 保存用户信息
     *
     * @param userInfo 需要保存的信息
     */
    public static void saveOrUpdateUserInfo(UserBasicInfoModel userInfo) {
        DbUserInfo info = new DbUserInfo();
        try {
            // Removing all rows first keeps at most one cached profile. If the save below then
            // fails, the table stays empty and getUserInfo returns null.
            deleteUserInfo();
            info.setInfo(BaseApplication.getApplication().getGson().toJson(userInfo));
            info.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除缓存用户信息
     */
    public static void deleteUserInfo() {
        try {
            DataSupport.deleteAll(DbUserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    public static UserBasicInfoModel getUserInfo() {
        // Stays null when no row exists or reading or parsing throws, so callers must handle null.
        UserBasicInfoModel userBasicInfoModel = null;
        try {
            DbUserInfo info = DataSupport.findFirst(DbUserInfo.class);
            if (null != info) {
                userBasicInfoModel = BaseApplication.getApplication().getGson().fromJson(info.getInfo(), UserBasicInfoModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userBasicInfoModel;
    }
}
