/*
 * Stores one login-type record per uid in the UserLoginTypeBean table, replacing it by deleting
 * that uid's rows before saving. A null or empty uid is ignored on every path, and database
 * exceptions are silently discarded.
 */
package com.melrinia.kylogin.db;

import android.text.TextUtils;

import com.melrinia.kylogin.model.UserLoginTypeBean;

/**
 * 用户登录类型信息保存
 */

public class UserLoginTypeOperate {
    public static UserLoginTypeBean getLoginType(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        UserLoginTypeBean bean = null;
        try {
            // Null when no row matches the uid or the query throws.
            bean = UserLoginTypeBean.where("uid=?", uid).findFirst(UserLoginTypeBean.class);
        } catch (Exception e) {
        }
        return bean;
    }

    /**
     * 保存用户登录类型
     *
     * @param bean
     */
    public static void saveLoginType(UserLoginTypeBean bean) {

        if (bean == null || TextUtils.isEmpty(bean.getUid())) {
            return;
        }

        // Deleting first keeps a single row per uid even when the same uid is saved repeatedly.
        delLoginTypeBean(bean.getUid());
        try {
            bean.saveFast();
        } catch (Exception e) {
        }
    }

    /**
     * 通过 uid 删除给定 用户的数据
     *
     * @param uid
     */
    public static void delLoginTypeBean(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        try {
            UserLoginTypeBean.deleteAll(UserLoginTypeBean.class, "uid=?", uid);
        } catch (Exception e) {
        }
    }
}
