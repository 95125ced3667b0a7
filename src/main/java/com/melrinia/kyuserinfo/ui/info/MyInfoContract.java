/*
 * Declares the contract between the "my info" profile screen's view and its presenter, with no
 * implementation here. The presenter receives clicks, picker results and event objects from the
 * screen. It pushes display state back through the View's setters: the city and year pickers, the
 * school, major and subject texts, the avatar, the phone binding and the password state. The View
 * also exposes navigation to a browser, the school and major pickers and the home tab. It also
 * shows and hides a school window, which the presenter can query.
 */
package com.melrinia.kyuserinfo.ui.info;

import android.app.Activity;
import android.text.SpannableStringBuilder;

import com.melrinia.kybaseapp.model.event.ChangeSubjectEvent;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kybaseapp.model.event.OnSelectMajorEvent;
import com.melrinia.kybaseapp.model.event.OnSelectUniversityEvent;
import com.melrinia.kybaseapp.model.event.PhoneEvent;
import com.melrinia.kylogin.event.ChangePwdEvent;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kyuserinfo.model.CityModel;
import com.melrinia.kyuserinfo.ui.BasePresenter;
import com.melrinia.kyuserinfo.ui.BaseView;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public interface MyInfoContract {

    interface View extends BaseView<MyInfoContract.Presenter> {

        /**
         * Receives the province list, the indices of the currently selected province and city, and
         * a map from a string key to city lists, so the picker can open already positioned.
         */
        void showCitySelected(CopyOnWriteArrayList<CityModel> prvinceList, int provinceIndex, int cityIndex, ConcurrentHashMap<String, CopyOnWriteArrayList<CityModel>> cityMap);

        void showYearSelect(ArrayList<String> yearList);

        /**
         * Takes a SpannableStringBuilder rather than a String, so the presenter can send styled
         * text; the same holds for setBindPhoneText.
         */
        void setYearText(SpannableStringBuilder tip);

        void setSubjectText(String subjectIDStr);

        void setSchoolText(String s);

        void setMajorText(String s);

        void setBSSchoolText(String bschoolinfo);

        /**
         * Tells the view whether the account already has a password.
         */
        void setHavePasswordInfo(boolean isHavePassWord);

        // 修改用户名
        void setUserName(String userName);

        // 设置头像，使用网络地址
        void setHeaderUrlAndClickable(String imgUrl, boolean isClick);

        // 设置头像，使用drawable资源
        void setHeaderDrawableAndClickable(int id, boolean isClick);

        // 设置用户绑定手机号显示状态
        void setBindPhoneText(SpannableStringBuilder phoneStr);

        void goBrowser(String URL);

        void doFinish();

        // 跳转到home页面
        void goHomeTab();

        void setCityText(String cityName);

        void setHeaderBitMap(String path);

        /**
         * 显示错误信息
         *
         * @param title   错误标题
         * @param content 错误内容
         */
        void showErrorContent(String title, String content);

        /**
         * Gives the presenter access to the hosting Activity.
         */
        Activity getNowActivity();

        // 设置本科院校状态显示window
        public void showSchoolWindow(UserBasicInfoModel backInfo);

        public void hideSchoolWindow();

        public void goSelectSchool(String upType, String unikey);

        // 跳转到选择专业界面
        public void goSelectMajor(String selectSchoolkey);

        /**
         * Reports the state set by showSchoolWindow and hideSchoolWindow, so the presenter can
         * branch on it.
         */
        public boolean isSchoolWindowVisiable();


    }

    public interface Presenter extends BasePresenter {

        // 获取时间选择数据
        void onYearClick();

        // 获取城市选择数据
        void onCityClick();

        void onYearSelected(String year);

        void onCitySelected(CityModel province, CityModel city);

        void onSchoolClick();

        void onMajorClick();

        void onBSCHoolClick();

        void onChangePassWordClick();

        /**
         * Several presenter methods take event objects rather than plain values, so the screen can
         * hand received events straight to the presenter.
         */
        void onReceivePwdEvent(ChangePwdEvent pwdEvent);

        void onHeaderClick(Activity activity);

        /**
         * Returns a boolean that reports on the three init flags.
         */
        boolean setInitParams(boolean huaTi, boolean gaofeng, boolean ranking);

        void onChangeUserNameEvent(String newName);

        void onBindPhoneClick();

        void onReceivePhoneEvent(PhoneEvent phoneEvent);

        /**
         * Stores an update type string on the presenter.
         */
        void setUpdateType(String updateType);

        void onViewResume();

        void onReceiveLoginChangeEvent(OnLoginChangedEvent logChang);

        // 学校选择结果返回
        public void onSchoolEditResult(String schoolid);

        // 切换考试科目
        public void onChangeSubjectEvent(ChangeSubjectEvent event);

        /**
         * 接受选择专业返回event
         */
        public void onReceiveSelectMajorEvent(OnSelectMajorEvent event);

        public void onReceiveSelectUniversityEvent(OnSelectUniversityEvent event);

        /**
         * Forwards window focus changes from the view.
         */
        public void onViewWindowFocusChange(boolean hasFocus);
    }
}
