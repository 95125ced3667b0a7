/*
 * Declares the contract for a profile detail page. Its View shows city, undergraduate school,
 * intended schools, major, year and score rows. Its Presenter receives the user model through
 * setInitParams.
 */
package com.melrinia.kyuserinfo.ui.vipinfo;

import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kylogin.model.UserScoreModel;
import com.melrinia.kyuserinfo.ui.BasePresenter;
import com.melrinia.kyuserinfo.ui.BaseView;

import java.util.ArrayList;

public interface UserVipConstract {
    interface View extends BaseView<Presenter>{
        void setCityInfo(String cityInfo);
        void setBSSchool(String bsSchool);
        void setIntentSchools(ArrayList<String> intents);
        void setMajorInfo(String majorInfo);
        void setYear(String year);
        void setUserScore(ArrayList<UserScoreModel> userScores);
    }

    interface Presenter extends BasePresenter{
        boolean setInitParams(UserBasicInfoModel mUserModel);
    }
}
