/*
 * Acts as the login module's implementation of the shared login service, handing nearly every call
 * to static helpers: LoginManager for the cached user model and session, TALAccSdkUtil for the
 * account SDK and quick login, TreatyControl and the preference utilities for agreement state, and
 * UserWorker for refreshing and diffing user data. The class keeps no fields of its own; the
 * profile getters re-read LoginManager.getUserBasicInfoModel() on each call, and several of them
 * turn empty or "0" values into "". Agreement URLs come from a fresh Constant instance, with a
 * separate variant for the "ky_huawei" channel. putUserInfo compares the old and new models, saves
 * the new one, then posts the resulting change event on EventBus.
 */
package com.melrinia.kylogin.aservice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.dorlerio.kmf.assemblylibrary.BaseApplication;
import com.google.gson.GsonBuilder;
import com.melrinia.kybaseapp.KyBaseApp;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kybaseapp.iservice.onTreatyDialogListener;
import com.melrinia.kybaseapp.listener.CommonOperateListener;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kylogin.Constant;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kylogin.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kylogin.utils.LoginSharePreSetUtils;
import com.melrinia.kylogin.utils.LoginSharedPreferences;
import com.melrinia.kylogin.utils.TALAccSdkUtil;
import com.melrinia.kylogin.utils.TreatyControl;
import com.melrinia.kylogin.utils.UserWorker;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.elbevio.lib.xlog.Log;

import org.greenrobot.eventbus.EventBus;

public class LoginService implements ILoginService {
    @Override
    public void init(Context context) {

    }

    @Override
    public boolean isUserLogin() {
        // Passes isClear as true; what the flag clears is decided inside LoginManager.
        return isUserLogin(true);
    }

    @Override
    public boolean isUserLogin(boolean isClear) {
        return LoginManager.isUserLogin(isClear);
    }

    @Override
    public void initUserInfo() {
        LoginManager.initUserInfo();
    }

    @Override
    public void doUserLogout() {
        LoginManager.doUserLogout();
    }

    @Override
    public void initTalAccSdk() {
        TALAccSdkUtil.initTALSdk();
    }

    @Override
    public boolean checkQuickLogin() {
        return TALAccSdkUtil.checkQuickLogin();
    }

    @Override
    public void gotoQuickLogin(boolean isFinish, Activity activity) {
        TALAccSdkUtil.gotoQuickLogin(isFinish, activity);
    }

    @Override
    public String getUserTreatyUrl() {
        // The URLs are instance fields, so a new Constant is built on each call. Calling equals on
        // the literal means a null channel just falls through to the default URL.
        Constant constant = new Constant();
        if ("ky_huawei".equals(KyBaseApp.getApplication().getAppChannel())) {
            return constant.REGISTER_USER_PRIVACY_FOR_HUAWEI;
        } else {
            return constant.REGISTER_USER_PRIVACY;
        }
    }

    @Override
    public String getUserTreatyLocalUrl() {
        // The local variants are not chosen by channel, unlike the online user and secret
        // agreement URLs.
        return new Constant().REGISTER_USER_PRIVACY_LOCAL;
    }

    @Override
    public String getSecretTreatyUrl() {
        Constant constant = new Constant();
        if ("ky_huawei".equals(KyBaseApp.getApplication().getAppChannel())) {
            return constant.REGISTER_SECRET_PRIVACY_FOR_HUAWEI;
        } else {
            return constant.REGISTER_SECRET_PRIVACY;
        }
    }

    @Override
    public String getSecretTreatyLocalUrl() {
        return new Constant().REGISTER_SECRET_PRIVACY_LOCAL;
    }

    @Override
    public String getGatherInformationUrl() {
        return new Constant().GATHER_INFORMATION;
    }

    @Override
    public String getGatherInformationLocalUrl() {
        return new Constant().GATHER_INFORMATION_LOCAL;
    }

    @Override
    public String getThirdInformationUrl() {
        return new Constant().THIRD_INFORMATION;
    }

    @Override
    public String getThirdInformationLocalUrl() {
        return new Constant().THIRD_INFORMATION_LOCAL;
    }

    @Override
    public String getTalAccToken() {
        return TALAccSdkUtil.getTalLoginToken();
    }

    @Override
    public void sendLogoutRequest(final CommonOperateListener commonOperateListener) {
        // Reads the logout endpoint from a new Constant, in the same way as the agreement URL
        // getters.
        String url = new Constant().INTERFACE_URL_LOGOUT;

        // The request tag is the simple class name "LoginService". Every callback checks the
        // caller's listener for null, so passing null sends the request with no feedback.
        BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onFinish() {
                if (commonOperateListener != null) commonOperateListener.onFinish();
            }

            @Override
            public void onStart() {
                if (commonOperateListener != null) commonOperateListener.onStart();
            }

            @Override
            public void onSuccess(int code, InterfaceResponseBase response) {
                // Success needs HTTP 200, a non-null body and a state other than "0". For example,
                // code 200 with state "1" gives true, and code 200 with state "0" gives false. A
                // null state also counts as success, because "0".equals(null) is false.
                if (code == 200 && response != null && !"0".equals(response.state)) {
                    if (commonOperateListener != null) commonOperateListener.onResult(true);
                } else {
                    if (commonOperateListener != null) commonOperateListener.onResult(false);
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                // A transport failure is reported only as a false result; the error number and
                // message are not passed on.
                if (commonOperateListener != null) commonOperateListener.onResult(false);
            }
        });
    }


    @Override
    public boolean showNoLoginDialog(Context activity, String title) {
        return LoginManager.showNoLoginDialog(activity, title);
    }

    @Override
    public void doRefreshUserInfo() {
        // A null listener runs the refresh without any callback.
        doRefreshUserInfo(null);
    }

    @Override
    public void doRefreshUserInfo(CommonOperateListener commonOperateListener) {
        UserWorker.refreshUserInfo(commonOperateListener);
    }

    @Override
    public void putUserInfo(String strModel) {
        UserBasicInfoModel newInfoModel = null;
        try {
            // Malformed JSON is caught and leaves the model null. Gson also returns null for null
            // or empty input, so every failed parse ends in the fallback below.
            newInfoModel = new GsonBuilder().create().fromJson(strModel, UserBasicInfoModel.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (newInfoModel == null) {
            // On fallback the current model is compared with itself and saved again, so the posted
            // event is built from identical old and new data.
            newInfoModel = LoginManager.getUserBasicInfoModel();
        }
        //检查
        OnLoginChangedEvent event = new OnLoginChangedEvent();
        // The old model is read from LoginManager here, before doUserLogin stores the new one. The
        // event is filled in by makeChangeInfo and posted only after the save, so listeners run
        // once the new data is stored.
        UserWorker.makeChangeInfo(LoginManager.getUserBasicInfoModel(), newInfoModel, event);
        //存储保存
        LoginManager.doUserLogin(newInfoModel);
        //发通知
        EventBus.getDefault().post(event);
    }

    @Override
    public String getUID() {
        // None of these plain getters check the model's fields, so a missing value is returned as
        // null.
        return LoginManager.getUserBasicInfoModel().uid;
    }

    @Override
    public String getUName() {
        return LoginManager.getUserBasicInfoModel().uname;
    }

    @Override
    public String getUIcon() {
        return LoginManager.getUserBasicInfoModel().icon;
    }

    @Override
    public boolean isShouldConnectChat() {
        return LoginManager.getUserBasicInfoModel().isShouldConnectChat();
    }

    @Override
    public boolean isShouldConnectIM() {
        return LoginManager.getUserBasicInfoModel().isShouldConnectIM();
    }

    @Override
    public String getVIP() {
        return LoginManager.getUserBasicInfoModel().vip;
    }

    @Override
    public String getVIPEndDay() {
        return LoginManager.getUserBasicInfoModel().vipeday;
    }

    @Override
    public String getSpecID() {
        // Both empty and "0" map to "". For example, speid "0" gives "", and "12" gives "12". The
        // school IDs, previous school ID, year and phone getters follow the same rule.
        if (TextUtils.isEmpty(LoginManager.getUserBasicInfoModel().speid) || "0".equals(LoginManager.getUserBasicInfoModel().speid)) {
            return "";
        } else {
            return LoginManager.getUserBasicInfoModel().speid;
        }
    }

    @Override
    public String getSpecName() {
        // Name getters only map null or empty to ""; there is no "0" check, because a name is not
        // a numeric ID.
        return TextUtils.isEmpty(LoginManager.getUserBasicInfoModel().spename) ? "" : LoginManager.getUserBasicInfoModel().spename;
    }

    @Override
    public String getSchIDs() {
        if (TextUtils.isEmpty(LoginManager.getUserBasicInfoModel().schids) || "0".equals(LoginManager.getUserBasicInfoModel().schids)) {
            return "";
        } else {
            return LoginManager.getUserBasicInfoModel().schids;
        }
    }

    @Override
    public String getSchNames() {
        return TextUtils.isEmpty(LoginManager.getUserBasicInfoModel().schnames) ? "" : LoginManager.getUserBasicInfoModel().schnames;
    }

    @Override
    public String getSchID() {
        // The default school ID comes from a helper on the model. The helper is called twice, and
        // only a null or empty result becomes "".
        return TextUtils.isEmpty(LoginManager.getUserBasicInfoModel().getDefaultSchoolId()) ? "" : LoginManager.getUserBasicInfoModel().getDefaultSchoolId();
    }

    @Override
    public String getPreSchID() {
        if (TextUtils.isEmpty(LoginManager.getUserBasicInfoModel().preschid) || "0".equals(LoginManager.getUserBasicInfoModel().preschid)) {
            return "";
        } else {
            return LoginManager.getUserBasicInfoModel().preschid;
        }
    }

    @Override
    public String getSchName() {
        return TextUtils.isEmpty(LoginManager.getUserBasicInfoModel().getDefaultSchoolName()) ? "" : LoginManager.getUserBasicInfoModel().getDefaultSchoolName();
    }

    @Override
    public String getPendant() {
        return LoginManager.getUserBasicInfoModel().pendant;
    }

    @Override
    public String getProid() {
        return LoginManager.getUserBasicInfoModel().proid;
    }

    @Override
    public boolean isMob() {
        return LoginManager.getUserBasicInfoModel().isMob();
    }

    @Override
    public String getYear() {
        if (TextUtils.isEmpty(LoginManager.getUserBasicInfoModel().year) || "0".equals(LoginManager.getUserBasicInfoModel().year)) {
            return "";
        } else {
            return LoginManager.getUserBasicInfoModel().year;
        }
    }

    @Override
    public String getCityID() {
        return LoginManager.getUserBasicInfoModel().cityid;
    }

    @Override
    public String getSubCity() {
        return LoginManager.getUserBasicInfoModel().subcity;
    }

    @Override
    public String getPhone() {
        if (TextUtils.isEmpty(LoginManager.getUserBasicInfoModel().phone) || "0".equals(LoginManager.getUserBasicInfoModel().phone)) {
            return "";
        } else {
            return LoginManager.getUserBasicInfoModel().phone;
        }
    }

    @Override
    public String getCTime() {
        // Only null is replaced, and it becomes "0" rather than "". An empty ctime is returned
        // unchanged.
        if (LoginManager.getUserBasicInfoModel().ctime == null) {
            return "0";
        }
        return LoginManager.getUserBasicInfoModel().ctime;
    }

    @Override
    public void setTreatyServerTime(long serverTime) {
        TreatyControl.getInstance().saveServerTime(serverTime);
    }

    @Override
    public void setTreatyLocalTime(long localTime) {
        TreatyControl.getInstance().saveLocalTime(localTime);
    }

    @Override
    public Dialog checkTreatyStatus(Activity mContext, onTreatyDialogListener listener) {
        // Passes false as the middle argument; its meaning is decided inside TreatyControl. The
        // splash check below uses a separate TreatyControl method.
        return TreatyControl.getInstance().checkTreatyStatus(mContext, false, listener);
    }

    @Override
    public Dialog checkTreatyOnSplash(Activity mContext, onTreatyDialogListener listener) {
        return TreatyControl.getInstance().checkTreatyOnSplash(mContext, listener);
    }

    @Override
    public boolean checkTreatyValid() {
        return TreatyControl.getInstance().checkTreatyValid();
    }

    @Override
    public boolean checkHuayanTreatyValid() {
        // Reads the preference once for the log line and again for the result; both reads use the
        // same key.
        Log.i("问题定位", "华研登陆 是否同意协议" + LoginSharePreSetUtils.getIntValue("huayan_treaty_valid"));
        // Any stored int above zero counts as agreement, so 1 gives true and 0 or a negative value
        // gives false.
        return LoginSharePreSetUtils.getIntValue("huayan_treaty_valid") > 0;
    }

    @Override
    public String getVipTips() {
        return LoginManager.getUserBasicInfoModel().viptips;
    }

    @Override
    public String getThreads() {
        return LoginManager.getUserBasicInfoModel().threads;
    }

    @Override
    public String getPosts() {
        return LoginManager.getUserBasicInfoModel().posts;
    }

    @Override
    public String getFavorites() {
        return LoginManager.getUserBasicInfoModel().favorites;
    }

    @Override
    public String getDxsUserId() {
        return LoginManager.getUserBasicInfoModel().dxs_user_id;
    }

    @Override
    public String getSecondMajorId() {
        // Only null or empty is normalized here; a "0" second major ID is returned as it stands,
        // unlike speid.
        String second_major_id = LoginManager.getUserBasicInfoModel().second_major_id;
        if (TextUtils.isEmpty(second_major_id)) {
            second_major_id = "";
        }
        return second_major_id;
    }

    @Override
    public String getSecondMajorName() {
        String second_major_name = LoginManager.getUserBasicInfoModel().second_major_name;
        if (TextUtils.isEmpty(second_major_name)) {
            second_major_name = "";
        }
        return second_major_name;
    }

    @Override
    public boolean getChangeLoginUser() {
        // Reads a static flag on LoginManager, so every caller of this service sees the same
        // value.
        return LoginManager.changeLoginUser;
    }

    @Override
    public boolean setChangeLoginUser(boolean isChangeUser) {
        // Writes the shared static flag and returns the argument unchanged, so the result is
        // always equal to isChangeUser.
        LoginManager.changeLoginUser = isChangeUser;
        return isChangeUser;
    }

    @Override
    public int getADRecommentClose() {
        // Uses the application context from BaseApplication, so no caller context is needed to
        // read this preference.
        return LoginSharedPreferences.getInstance(BaseApplication.getAppContext()).getAdAutoIntValue();
    }

    @Override
    public int getJurisdictionDialog() {
        // Delegates to a dedicated preference accessor, with no key passed from here.
        return LoginSharePreSetUtils.getJurisdictionDialogIntValue();
    }
}//end class
