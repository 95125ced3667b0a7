package com.melrinia.kysignin.db;

import android.text.TextUtils;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kysignin.model.SigninSubjectModel;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * The sign-in subjects of the logged-in user, newest first; a subject is kept once per user.
 */
public class SigninSubjectOperate {

    /**
     * The current user's subjects, most recently used first; null on a database error.
     */
    public static List<SigninSubjectModel> getSubjectList() {
        try {
            String uid = ArouterTurn.getLoginService().getUID();
            return DataSupport.where("uid=?", uid == null ? "" : uid).order("ctime desc").find(SigninSubjectModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Saves the subject for its uid; the same subject used again only moves to the front.
     */
    public static void insertSigninSubjectModel(SigninSubjectModel model) {
        if (model == null || TextUtils.isEmpty(model.getSubject())) {
            return;
        }
        String uid = model.getUid() == null ? "" : model.getUid();
        model.setUid(uid);
        try {
            DataSupport.deleteAll(SigninSubjectModel.class, "uid=? and subject=?", uid, model.getSubject());
            model.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
