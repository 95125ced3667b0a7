/*
 * Defines the contract between the sign-in history screen and its presenter. The presenter
 * receives user actions and events: date taps, month paging, keyboard and emoji toggles, and
 * sign-in success. The view exposes calendar, status, sign-info and input-area setters that the
 * presenter drives after each load. Dates cross the contract as strings; the presenter formats
 * them as yyyy-MM-dd.
 */
package com.melrinia.kysignin.ui.history;

import com.melrinia.kybaseapp.model.CalendarBean;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kybaseapp.model.event.SigninSuccessEvent;
import com.melrinia.kysignin.model.SigninInfo;
import com.melrinia.kysignin.ui.BasePresenter;
import com.melrinia.kysignin.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Groups the two roles so each screen implementation references one contract name.
 */
public interface SignInHistoryConstract {


    /**
     * Implemented by the history presenter, which keeps the selected day and today's calendar and
     * reloads the month from the network on most of these callbacks.
     */
    interface Presenter extends BasePresenter {

        /**
         * 监听签到完成
         * @param signinSuccessEvent
         */
        void onSignSuccessEvent(SigninSuccessEvent signinSuccessEvent);

        /**
         * 获取签到历史
         * @param day
         */
        void onSelectDateChange(String day);

        /**
         * 点击跳转vip
         */
        void onGoVipClick();

        /**
         * 点击前一个月
         */
        void onPreMonthClick();

        /**
         * 点击下一个月
         */
        void onNextMonthClick();


        /**
         * 根据软键盘当前状态，相应的显示隐藏表情和软键盘按钮
         * @param isPop
         */
        void onSoftinputChange(boolean isPop);



        /**
         * 点击切换软键盘回调
         */
        void onShowkeyboardClick();

        /**
         * 点击表情按钮回调
         */
        void onShowemojiClick();

        /**
         * 点击减号按钮回调
         */
        void onSubjectClick();


        void onOrderStateEvent(OnLoginChangedEvent event);

        /**
         * Called from the empty or error state; the presenter answers by reloading the month's
         * history.
         */
        void onEmptyClick();
    }

    /**
     * Rendering side, called only from the presenter; the keyboard query methods return state the
     * presenter uses to decide what back and keyboard changes do.
     */
    interface View extends BaseView<Presenter> {
        /**
         * 判断软键盘模块的显示隐藏
         * @return
         */
        boolean hideKeyboardLayout();

        /**
         * 初始化弹出签到软键盘区域
         */
        void initKeyBoradLayout();

        /**
         * 是否弹出签到软键盘
         * @return
         */
        boolean isKeyboardPoped();

        /**
         * 显示隐藏软键盘模块
         * @param isShow
         */
        void showSoftinput(boolean isShow);


        /**
         * 设置软键盘模块的状态
         * @param isPop true 弹出键盘模式，false 表情和软键盘转换模式
         */
        void setKeyboardLayoutInfo(boolean isPop);

        /**
         * 判断软键盘按钮的显示隐藏状态
         * @return
         */
        boolean isShowkeyboardImgVisiable();

        /**
         * 设置软键盘按钮的显示
         */
        void setShowkeyboardImgVisiable();

        /**
         * 设置表情按钮的显示情况
         * @param visiable
         */
        void setShowEmojiVisiable(boolean visiable);

        /**
         * 显示签到项目
         */
        void addEmptySubject();



        /********************************监听回调*************************/

        /**
         * 关闭页面
         */
        void doFinish();

        void turnUrl(String url);

        /**
         * The presenter passes INVISIBLE with null texts to clear the status layer before a load,
         * and NOTHING when a detail load returns no data and no day is selected.
         */
        void showStatusContent(StatusLayout.STATUS status, String msg, String desc);


        /********************************日期显示回调*************************/

        void setAnchorDay(Calendar selectedDay,boolean isToday, Calendar todayCalendar);

        /**
         * Receives an already formatted title built from the year and the 1-based month.
         */
        void setCalendarTitle(String title);

        /**
         * The set holds signed-in days as yyyy-MM-dd strings for the loaded month only, since the
         * presenter refills it on every history response.
         */
        void setCheckedDates(HashSet<String> mAlreadySigninDay, HashMap<String, CalendarBean> calendarBeanHashMap);

        /**
         * Receives the selected day in the same yyyy-MM-dd form used in the checked-date set.
         */
        void setNowSelectedDay(String day);

        void setCanSupplementDays(HashSet<String> calendarBeanHashMap);

        /********************************签到信息显示回调*************************/


        void showSignInfo(SigninInfo signInfo);

        /**
         * isShow false hides the area; canSignIn tells whether a make-up sign-in may be submitted,
         * and dayHeft receives the current SigninUtil.getIsSigninEightNow() flag, or false when
         * hiding.
         */
        void showInputView(boolean isShow, String dateTime,boolean canSignIn,boolean dayHeft);

        /**
         * Shown only for status 1 in the presenter's status switch; every status change first
         * hides it.
         */
        void showSupplementVipTip(boolean isShow);

        /**
         * Set once when the presenter starts, from SigninUtil.getIsSigninEightNow().
         */
        void setEightStatus(boolean isEightNow);
    }
}
