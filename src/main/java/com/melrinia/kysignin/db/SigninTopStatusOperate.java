package com.melrinia.kysignin.db;

import com.melrinia.kysignin.model.SigninTopStatus;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * The likes given to sign-in posts, one row per (commentID, uid).
 */
public class SigninTopStatusOperate {

    /**
     * True when this uid already liked this post. False for null input or a database error.
     */
    public static boolean getIsCollection(SigninTopStatus status) {
        if (status == null) {
            return false;
        }
        try {
            List<SigninTopStatus> list = DataSupport.where("commentID=? and uid=?", status.getCommentID(), status.getUid())
                    .find(SigninTopStatus.class);
            return list != null && list.size() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void insertCollection(SigninTopStatus status) {
        if (status == null || getIsCollection(status)) {
            return;
        }
        try {
            status.saveOrUpdate("commentID=? and uid=?", status.getCommentID(), status.getUid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
