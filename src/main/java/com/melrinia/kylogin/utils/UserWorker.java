/*
 * Fetches the current user's profile again over HTTP, stores it through LoginManager and posts an
 * OnLoginChangedEvent on EventBus that describes what changed. refreshUserInfo passes start,
 * finish and result on to an optional CommonOperateListener. makeChangeInfo compares the stored
 * user with the fetched one, and it runs before doUserLogin is handed the new model.
 */
package com.melrinia.kylogin.utils;

import android.text.TextUtils;

import com.melrinia.kybaseapp.listener.CommonOperateListener;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kylogin.Constant;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kylogin.model.httpinterface.LoginResponse;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import org.greenrobot.eventbus.EventBus;

public class UserWorker {

    public static void refreshUserInfo(final CommonOperateListener commonOperateListener) {
        Constant constant = new Constant();
        // The user-info URL template is filled with an empty string.
        BaseHttpClient.get("userwork_refresh_user", String.format(constant.INTERFACE_URL_GET_USERINFO, ""), new HttpLoadListener<LoginResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                if (commonOperateListener != null) {
                    commonOperateListener.onStart();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (commonOperateListener != null) {
                    commonOperateListener.onFinish();
                }
            }

            @Override
            public void onSuccess(int statusCode, LoginResponse response) {
                if (response != null && response.res != null) {

                    OnLoginChangedEvent event = new OnLoginChangedEvent();
                    // The previous user is read before doUserLogin receives the fetched model, and
                    // the event is posted only after both calls.
                    makeChangeInfo(LoginManager.getUserBasicInfoModel(), response.res, event);
                    LoginManager.doUserLogin(response.res);
                    EventBus.getDefault().post(event);

                    if (commonOperateListener != null) {
                        commonOperateListener.onResult(true);
                    }
                } else {
                    // A response without res reports false and posts no event.
                    if (commonOperateListener != null) {
                        commonOperateListener.onResult(false);
                    }
                }

            }

            @Override
            public void onFailure(String retCode, String retMsg) {
                super.onFailure(retCode, retMsg);
                if (commonOperateListener != null) {
                    commonOperateListener.onResult(false);
                }
            }
        });
    }

    public static void makeChangeInfo(UserBasicInfoModel originUser, UserBasicInfoModel nowUser, OnLoginChangedEvent event) {
        String origin_uid, now_uid;
        // A missing user or an empty uid counts as "0", so going from no user to uid "123" marks a
        // login change, while no user to no user does not.
        origin_uid = originUser != null && !TextUtils.isEmpty(originUser.uid) ? originUser.uid : "0";
        now_uid = (nowUser != null && !TextUtils.isEmpty(nowUser.uid)) ? nowUser.uid : "0";
        event.isLoginChanged = !TextUtils.equals(origin_uid, now_uid);

        if (originUser != null && now_uid != null && nowUser != null) {
            // The profile counts as changed when uid, schids, speid or year differ; for example,
            // the same uid with schids "1" versus "2" sets isChangeProfile true.
            if (TextUtils.equals(originUser.uid, nowUser.uid)
                    && TextUtils.equals(originUser.schids, nowUser.schids)
                    && TextUtils.equals(originUser.speid, nowUser.speid)
                    && TextUtils.equals(originUser.year, nowUser.year)) {
                //一样的情况下，即没有修改过
                event.isChangeProfile = false;
            } else {
                event.isChangeProfile = true;
            }
            // isChangeVip is set only when both users exist; otherwise it keeps the event's
            // default.
            if (originUser.vip == nowUser.vip) {
                event.isChangeVip = false;
            } else {
                event.isChangeVip = true;
            }
        } else {

            // When either user is missing, the profile is always treated as changed.
            event.isChangeProfile = true;
        }
    }
}
