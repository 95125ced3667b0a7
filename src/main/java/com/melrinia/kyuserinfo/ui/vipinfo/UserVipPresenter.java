/*
 * Holds the user model given through setInitParams and, on onStart, copies its fields to the view.
 * setInitParams must come before onStart, or onStart finds no model and shows nothing.
 */
package com.melrinia.kyuserinfo.ui.vipinfo;

import android.text.TextUtils;

import com.melrinia.kylogin.model.UserBasicInfoModel;

import java.util.ArrayList;
import java.util.Arrays;

public class UserVipPresenter implements UserVipConstract.Presenter {

    private UserVipConstract.View mView;
    private UserBasicInfoModel userInfo;

    UserVipPresenter(UserVipConstract.View mView) {
        this.mView = mView;
    }

    @Override
    public void onStart() {
        if (this.userInfo == null) {
            return;
        }
        mView.setBSSchool(userInfo.preschname);
        mView.setYear(userInfo.year);
        mView.setCityInfo(this.userInfo.subcity);
        mView.setMajorInfo(this.userInfo.spename);
        // schnames is comma-separated, so "A,B" becomes [A, B]. A null or empty value skips
        // setIntentSchools entirely.
        if (!TextUtils.isEmpty(this.userInfo.schnames)) {
            ArrayList<String> schools = new ArrayList<>();
            schools.addAll(Arrays.asList(this.userInfo.schnames.split(",")));
            mView.setIntentSchools(schools);
        }
        // Scores reach the view only for a non-empty list, so the score layout is shown only when
        // there is something to list.
        if (this.userInfo.score != null && this.userInfo.score.size() > 0) {
            mView.setUserScore(userInfo.score);
        }
    }

    @Override
    public void onBackPress() {

    }

    @Override
    public void onViewDestory() {

    }

    @Override
    public boolean setInitParams(UserBasicInfoModel data) {
        this.userInfo = data;
        // Always reports success; the model is stored as given, null included.
        return true;
    }

}
