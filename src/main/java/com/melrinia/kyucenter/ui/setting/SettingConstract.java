/*
 * Declares the contract between the settings screen and its presenter. The view forwards switch,
 * slider and click events to Presenter, which reads and writes stored settings. The presenter
 * answers by calling View setters and navigation methods. View also exposes getLightness so the
 * presenter can read the current screen lightness when night mode is turned off.
 */
package com.melrinia.kyucenter.ui.setting;

import com.melrinia.kybaseapp.model.ShearEnum;
import com.melrinia.kyucenter.ui.BasePresenter;
import com.melrinia.kyucenter.ui.BaseView;

interface SettingConstract {
    /**
     * Callbacks the view invokes on user actions; each one persists a setting, starts a task or
     * triggers navigation.
     */
    interface Presenter extends BasePresenter {
        void onUserChangeNeightProgress(int progress);
        void onNightSwitchChange(boolean isCheck);

        void onPushSysSwitchChange(boolean isCheck);
        void onPushHotSwitchChange(boolean isCheck);
        void onPushSoundSwitchChange(boolean isCheck);

        void doRefreshNight();
        boolean isSettingNight();

        void onAccountAndSecurityClick();

        void doClearCacheSize();

        void doRefreshLogoutVisiable();

        void onAboutUSClick();

        void onShareToFriendClick();

        void onLogoutClick();

        void onAllowWifiSwitchChange(boolean boolBySelect);
    }

    /**
     * Rendering and navigation operations the presenter drives. The presenter also calls
     * showProgress, hideProgress and showToastTip, which are not declared here and so must come
     * from BaseView.
     */
    interface View extends BaseView<Presenter> {
        void setNeightSwitch(boolean isNight);

        void setPushSwitchInfo(boolean isReceivePushSystemInfo, boolean isReceivePushHotInfo);
        void setPushSoundSwitch(boolean isHavePushSound);

        void setNightProgress(int nightValue);
        void setSettingNeightVisiable(boolean isNight);

        void goAccountAndSecurity();

        void setCacheSize(String cacheSize);

        void setIsShowLogout(boolean isShow);
        void setIsShowH5Test(boolean isShow);

        void goAbboutUS();

        void goShare(String shaerText, String titletext, String shareurl, String shareboximg, ShearEnum.ShareContentTypeEnum type);

        void onH5TestClick(String url);

        int getLightness();

        void setNightValueToWindow(int nightValue);

        void setNightValue(int appNightValue);

        void doFinish();

        void setAllowWifiSwitch(boolean wifiDownloadSwitch);

        void setAllowWifi(boolean isAllow);

        void showAllowWifi();

        void setVideoPath();
    }
}
