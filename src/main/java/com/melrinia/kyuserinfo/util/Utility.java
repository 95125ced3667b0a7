/*
 * Builds image URLs for user avatars and school logos, and runs a server check of the logged-in
 * user's target schools against their major. matchSchoolMajor asks the server for the relation.
 * When some schools lack the major it keeps only the matched ones; when the major is unknown it
 * clears the major. It then re-saves the user through LoginManager, shows an explanatory dialog
 * and reports back through SchoolMajorCallback. The callback is skipped when the FragmentManager
 * is already destroyed or the response has no result.
 */
package com.melrinia.kyuserinfo.util;

import androidx.fragment.app.FragmentManager;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kyuserinfo.Constant;
import com.melrinia.kyuserinfo.model.qzmodel.SchoolMatchedQzResult;
import com.melrinia.kywidgetlib.Logger;
import com.daldaza.BaseApplication;
import com.daldaza.util.BaseToastDialogFragment;
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz;
import com.garrora.qz.network.params.BaseResponseResult;
import com.garrora.qz.network.utils.KotlinOkHttpUtils;

public class Utility {
    /**
     * 获取用户头像的http地址
     */
    public static String getUserHeaderIamgeUrl(String uid) {
        String ret = "";
        // For uid "123", this appends "123_480.png" to the header-image base URL.
        ret = new Constant().INTERFACE_URL_GET_HEADERIMAGE + uid + "_480.png";
        return ret;
    }

    /**
     * 获取学校头像的http地址
     */
    public static String getSchoolImageUrl(String schid) {
        String ret = "";
        // For schid "45", this appends "45.png" to the school-image base URL.
        ret = new Constant().INTERFACE_URL_GET_SCHOOL_IMG + schid + ".png";
        return ret;
    }

    /**
     * 用户学校专业匹配校验
     */
    public static void matchSchoolMajor(boolean istrue, final FragmentManager manager, final SchoolMajorCallback schoolMajorCallback) {
        //本次启动 是否已经校验过 标记
        if (!istrue && !BaseApplication.getApplication().getUsermajorshcoolIsok()) {
            // The request runs only when istrue is set or getUsermajorshcoolIsok returns true.
            // Otherwise the caller is released at once with no network call.
            schoolMajorCallback.schMajorMatchRes();
            return;
        }
        Logger.e("getSchID:" + ArouterTurn.getLoginService().getSchID());
        KotlinOkHttpUtils.getInstance().getRequestSupport(new Constant().KMF_API_HARBOR_APP_USER_SCHOOL_MAJOR_RESULT, BaseApplication.getContext(), new HttpResponseCallbackQz<BaseResponseResult<SchoolMatchedQzResult>>() {

            @Override
            public void onRequestSuccess(BaseResponseResult<SchoolMatchedQzResult> result) {
                // A null response or result ends here without setting the app flag or invoking the
                // callback.
                if (result != null && result.result != null) {
                    // relation_type "1" means some target schools lack the major, and "2" means
                    // the major itself is rejected. Any other value changes nothing but still sets
                    // the flag and calls back.
                    if("1".equals(result.result.relation_type)){
                        // Schools are rewritten only when both lists are present and at least one
                        // school is unmatched.
                        if (result.result.unmatched != null && result.result.matched != null && result.result.unmatched.size() > 0) {
                            //有学校未开设此专业，剔除这些学校
                            String temp_sch = "";
                            for (int i = 0; i < result.result.unmatched.size(); i++) {
                                // Each unmatched name is followed by a comma, so A and B give
                                // "A,B," inside the dialog text.
                                temp_sch += result.result.unmatched.get(i).school_name + ",";
                            }

                            //匹配成功的学校保留，未匹配上的从本地清除
                            UserBasicInfoModel user = LoginManager.getUserBasicInfoModel();
                            if (result.result.matched != null) {
                                user.schids = "";
                                user.schnames = "";
                                for (int i = 0; i < result.result.matched.size(); i++) {
                                    // Each entry is added with a leading comma, which replaceFirst
                                    // then strips: ids 7 and 9 give ",7,9" and then "7,9". An
                                    // empty matched list leaves both fields empty.
                                    user.schids += "," + result.result.matched.get(i).id;
                                    user.schnames += "," + result.result.matched.get(i).school_name;
                                }
                                user.schids = user.schids.replaceFirst(",", "");
                                user.schnames = user.schnames.replaceFirst(",", "");
                            } else {
                                user.schids = "";
                                user.schnames = "";
                            }

                            // The edited model is saved back through doUserLogin; the log lines
                            // below read the new values through the login service.
                            LoginManager.doUserLogin(user);
                            Logger.e("getSchID:Names" + ArouterTurn.getLoginService().getSchNames());
                            Logger.e("getSchIDs:" + ArouterTurn.getLoginService().getSchIDs());
                            BaseToastDialogFragment dialogFragment = new BaseToastDialogFragment("提示",
                                    "您之前选择:「" + temp_sch + "」未开设「" + result.result.major_name + "」。目前" +
                                            "已移除该学校，请重新选择。");
                            // The dialog is added as a fragment transaction.
                            // commitAllowingStateLoss lets it commit even after the host has saved
                            // its state, and a destroyed manager is skipped.
                            if (!dialogFragment.isResumed() && !manager.isDestroyed()) {
                                manager.beginTransaction().add(dialogFragment, "mDialogFragment").commitAllowingStateLoss();
                            }
                        }
                    }else if("2".equals(result.result.relation_type)){//剔除
                        UserBasicInfoModel user = LoginManager.getUserBasicInfoModel();
                        // Only the major fields are cleared; the target schools stay as they are.
                        user.speid = "";
                        user.spename = "";
                        LoginManager.doUserLogin(user);

                        Logger.e("speid:" + ArouterTurn.getLoginService().getSpecID());
                        Logger.e("spename:" + ArouterTurn.getLoginService().getSpecName());
                        //未开设专业，剔除。重新选择。
                        BaseToastDialogFragment dialogFragment = new BaseToastDialogFragment("提示",
                                "经研招网数据校验，您之前选择的「" + result.result.major_name +
                                        "」专业不存在，目前已移除专业，请重新选择。");
                        if (!dialogFragment.isResumed() && !manager.isDestroyed()) {
                            manager.beginTransaction().add(dialogFragment, "mDialogFragment").commitAllowingStateLoss();
                        }
                    }
                    // The flag is set after either branch, and for any other relation type, before
                    // the caller is released.
                    BaseApplication.getApplication().setUsermajorshcoolIsok();
                    // A destroyed manager means the host is gone, so the callback is not invoked.
                    if (!manager.isDestroyed()) {
                        schoolMajorCallback.schMajorMatchRes();
                    }
                }
            }

            @Override
            public void networkConnectedStatus(boolean connected) {
                // The caller is released whether the network is reported connected or not, and no
                // user data changes.
                if (!manager.isDestroyed()) {
                    schoolMajorCallback.schMajorMatchRes();
                }
            }

            @Override
            public void onRequestFailed(String message) {
                // On failure the stored user model is left untouched and the caller is simply
                // released.
                if (!manager.isDestroyed()) {
                    schoolMajorCallback.schMajorMatchRes();
                }
            }
        }, true, "v1",null,null);
    }

    /**
     * Carries no result; any change is left in the stored user model.
     */
    public interface SchoolMajorCallback {
        void schMajorMatchRes();
    }
}
