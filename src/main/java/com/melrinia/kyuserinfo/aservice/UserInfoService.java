/*
 * Implements the user-info service interface as a thin facade with no state of its own. Every
 * method except init and isUserVIP(String) forwards to BindPhoneCheck, UserUtil, Utility, the
 * UserInfoSettings singleton, or the basic-info model held by LoginManager. VIP status, credit,
 * VIP tips, study time and admin title are read from the logged-in user's model at call time.
 * Header-change time and last refresh time go through UserInfoSettings. No call order is needed,
 * and init does nothing.
 */
package com.melrinia.kyuserinfo.aservice;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.melrinia.kybaseapp.iservice.IUserInfoService;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kyuserinfo.util.BindPhoneCheck;
import com.melrinia.kyuserinfo.util.UserInfoSettings;
import com.melrinia.kyuserinfo.util.UserUtil;
import com.melrinia.kyuserinfo.util.Utility;

/**
 * The Class UserInfoService.
 *
 */
public class UserInfoService implements IUserInfoService {


    @Override
    public void init(Context context) {

    }


    @Override
    public boolean checkIsHaveBindPhone(Activity context) {
        return BindPhoneCheck.checkIsHaveBindPhone(context);
    }


    @Override
    public boolean isUserVIP(String vipFlag) {
        // Any flag other than null, empty or "0" counts as VIP: "1" gives true, "" or "0" gives
        // false, and "00" gives true because the test is an exact string match.
        if (!TextUtils.isEmpty(vipFlag) && !"0".equals(vipFlag)) {
            return true;
        }

        return false;
    }


    @Override
    public boolean isUserVIP() {
        // Asks the logged-in user's model on each call, so the answer follows whoever is logged in
        // now.
        return LoginManager.getUserBasicInfoModel().isVIP();
    }


    @Override
    public void onUserHeaderClick(String uid, String vipflag) {
        UserUtil.onUserHeaderClick(uid, vipflag);
    }


    @Override
    public void goUserInfoView(Context context, String uid, String vipflag) {
        // Takes the same path as onUserHeaderClick; the context argument is not passed on.
        UserUtil.onUserHeaderClick(uid, vipflag);
    }


    @Override
    public String getUserHeaderIamgeUrl(String uid) {
        return Utility.getUserHeaderIamgeUrl(uid);
    }


    @Override
    public String getHeaderChangeTimeMilis() {
        return UserInfoSettings.getInstance().getHeaderChangeTimeMilis();
    }


    @Override
    public void setUserPendantImg(Context mContext, String url, ImageView pendantImg) {
        UserUtil.setUserPendantImg(mContext, url, pendantImg);
    }


    @Override
    public int getUserTitle() {
        // Reads the current user's adminlevel and maps it with UserUtil.getUserTitle, the same
        // mapping the int overload uses.
        return UserUtil.getUserTitle(LoginManager.getUserBasicInfoModel().adminlevel);
    }


    @Override
    public String getUserCredit() {
        return LoginManager.getUserBasicInfoModel().credit;
    }


    @Override
    public void setUserInfoLastRefreshTime(long time) {
        UserInfoSettings.getInstance().setUserInfoLastRefreshTime(time);
    }


    @Override
    public long getUserInfoLastRefreshTime() {
        return UserInfoSettings.getInstance().getUserInfoLastRefreshTime();
    }


    @Override
    public String getVipTips() {
        return LoginManager.getUserBasicInfoModel().viptips;
    }


    @Override
    public String getStudyTime() {
        return LoginManager.getUserBasicInfoModel().studytimes;
    }


    @Override
    public int getUserTitle(int adminlevel) {
        return UserUtil.getUserTitle(adminlevel);
    }
}
