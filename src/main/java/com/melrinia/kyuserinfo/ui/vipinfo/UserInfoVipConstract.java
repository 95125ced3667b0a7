/*
 * Declares the two sides of the profile screen. The View methods are what the presenter calls to
 * fill the header, set visibility flags and install the pager. The Presenter methods are what the
 * View calls on clicks, tab checks and page changes. Tab and page positions passed in either
 * direction use 0, 1 and 2 for the info, plate and thread pages. In UserInfoVipPresenter,
 * setInitParams must run before onStart, which reads the stored id.
 */
package com.melrinia.kyuserinfo.ui.vipinfo;

import androidx.fragment.app.Fragment;

import com.melrinia.kyuserinfo.ui.BasePresenter;
import com.melrinia.kyuserinfo.ui.BaseView;

import java.util.ArrayList;

public interface UserInfoVipConstract {
    interface View extends BaseView<Presenter> {
        void setThreadTitle(String threadTitle);

        void setUserName(String userName);

        void setUserHeader(String userHeaderUrl);

        void onCreateAdapters(ArrayList<Fragment> fragments);

        void doFinish();

        void setPagerSelectIndex(int index);

        void setRadioCheckPositon(int positon);

        void setVipFlagVisiable(boolean vipFlagVisiable);

        void setUserPendant(String userPendant);

        void setIsDayOrNight(boolean isDay);

        void setStudyingFlagVisiable(boolean visiable);

        void setJoinRoomVisiable(boolean visiable);

        void setStudyTimeInfo(String studyTimeInfo);

        void setIpInfo(String ipInfo);
        void setPointsInfo(String pointsInfo);
    }

    interface Presenter extends BasePresenter {
        void onRadioCheckChange(int position);
        void onPagerSelectedChange(int position);
        boolean setInitParams(String mUserID, boolean isShowJoin);
        void onJoinRoomClick();
        void onReportClick();
    }
}
