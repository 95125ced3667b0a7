/*
 * Presenter for a monthly sign-in calendar screen. It loads sign-in data for the selected day and,
 * from the reply, works out which days of that month are signed and which can be supplemented. It
 * then tells the view which panel to show below the calendar. onStart sets up shared state and
 * starts the first load, and a successful reply flows through handleDaySet into
 * setSigninStatusShow. Date picks and month arrows go through onSelectDateChange, which either
 * reuses the cached day sets or moves the selection and reloads. A failed load rolls the selection
 * back to the previous day, while keyboard and emoji callbacks only forward to the view.
 */
package com.melrinia.kysignin.ui.record;

import android.text.TextUtils;
import android.util.Log;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kybaseapp.model.event.SigninSuccessEvent;
import com.melrinia.kysignin.Constant;
import com.melrinia.kysignin.R;
import com.melrinia.kysignin.model.SigninInfo;
import com.melrinia.kysignin.model.SigninSelectedModel;
import com.melrinia.kysignin.model.httpinterface.SigninHomeResponse;
import com.melrinia.kysignin.util.SigninUtil;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;

public class SignInRecordPresenter implements SignInRecordConstract.Presenter{

    /**
     * Source-retention marker for int parameters that take the STATUS_FLAG_ values below; nothing
     * checks it at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SignStatus {
    }

    /**
     * Panel codes for setSigninStatusShow: nothing extra, VIP tip, supplement input, signed info,
     * or plain sign-in input.
     */
    public static final int STATUS_FLAG_NONE = 0;
    public static final int STATUS_FLAG_VIP_TIP = 1;
    public static final int STATUS_FLAG_CANSUPP = 2;
    public static final int STATUS_FLAG_SIGNINED = 3;
    public static final int STATUS_FLAG_NOSIGNIN = 4;

    private SignInRecordConstract.View mView;

    /**
     * Strings from this "yyyy-MM-dd" format are the keys of both day sets and of
     * mCurrentSelectedDay, so days are compared by string equality.
     */
    private SimpleDateFormat mSimpleDateFormat;
    /**
     * Replaced with the server's ctime on each successful load, then used as the upper bound for
     * supplementable days and for next-month navigation.
     */
    private Calendar mTodayCalendar;
    /**
     * Days returned in the reply's calendar list; rebuilt on every successful load.
     */
    private HashSet<String> mAlreadySigninDay;
    /**
     * Days of the selected month before today that are not signed; rebuilt on every successful
     * load.
     */
    private HashSet<String> mCanSupplementDay;
    private SigninHomeResponse mContentResponse;
    /**
     * Empty until the first reply, which sets it to today; it is formatted into the request URL.
     */
    private String mCurrentSelectedDay;
    /**
     * The selection that setNetError restores when a load for a new day fails.
     */
    private String mPreSelectedDay;
    private String mContentTextStr;
    private String[] mMonthArray;
    /**
     * Set in the request's onStart callback and cleared in onFinish; while true, getSigninContent
     * returns without sending anything.
     */
    private boolean isLoading;
    private boolean isLoadingCheck;

    public SignInRecordPresenter(SignInRecordConstract.View view) {
        mView = view;
    }

    @Override
    public void onStart() {
        // These fields must exist before getSigninContent runs, and the event handlers read
        // mCanSupplementDay, so onStart has to come first.
        mTodayCalendar = Calendar.getInstance();
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mAlreadySigninDay = new HashSet<>();
        mCanSupplementDay = new HashSet<>();
        mMonthArray = BaseApplication.getContext().getResources().getStringArray(R.array.signin_month_string);
        mView.setEightStatus(SigninUtil.getIsSigninEightNow());
        getSigninContent();
    }

    @Override
    public void onViewDestory() {

    }

    @Override
    public void onBackPress() {
        // Back closes the soft keyboard first, then the keyboard layout if the view reports it was
        // open, and only then finishes the screen.
        if (mView.isKeyboardPoped()) {
            mView.initKeyBoradLayout();
            mView.showSoftinput(false);
            return;
        }else{
            if(mView.hideKeyboardLayout()){
                return;
            }
        }
        mView.doFinish();
    }

    @Override
    public void onSignSuccessEvent(SigninSuccessEvent event) {
        if (event == null) {
            return;
        }
        // After a sign-in, close the input and reload so the day sets and panel reflect the new
        // record.
        mView.showSoftinput(false);
        mView.initKeyBoradLayout();
        getSigninContent();
    }

    @Override
    public void onOrderStateEvent(OnLoginChangedEvent event) {
        if (event == null) {
            return;
        }
        // A login change can alter VIP status, so a selected supplementable day re-runs the VIP
        // check.
        if (mCanSupplementDay.contains(mCurrentSelectedDay)) {
            showSuppInfo();
        }
    }

    @Override
    public void onSelectDateChange(String dateStr) {
        GAHelper.sendEvent(GAHelper.ga_event_category_index, GAHelper.ga_event_action_index_signin_redirect, "date");
        mView.showSupplementVipTip(false);
        mView.showSoftinput(false);
        mView.initKeyBoradLayout();
        // Input is reset before the same-day check, so reselecting the current day only clears the
        // panel.
        mView.showInputView(false,dateStr,false,SigninUtil.getIsSigninEightNow());
        if (dateStr.equals(mCurrentSelectedDay)) {
            return;
        }
        // A signed day reloads, because the reply's info is what fills the signed-info panel.
        if (mAlreadySigninDay.contains(dateStr)) {
            changeCurrentDay(dateStr);
            return;
        }
        // A supplementable day needs no request: the cached sets suffice, and mPreSelectedDay is
        // left unchanged.
        if (mCanSupplementDay.contains(dateStr)) {
            mCurrentSelectedDay = dateStr;
            showSuppInfo();
            return;
        }
        // Any other day, such as today or one outside the loaded month, moves the selection and
        // reloads.
        changeCurrentDay(dateStr);
    }

    /**
     * Non-VIP users get the VIP tip and the view re-marks the selected day; VIP users get the
     * supplement input.
     */
    private void showSuppInfo() {
        if (!SigninUtil.isUserVip()) {
            GAHelper.sendEvent(GAHelper.ga_event_category_index, GAHelper.ga_event_action_index_signin_errormsg, "isvip");
            setSigninStatusShow(STATUS_FLAG_VIP_TIP, null);
            mView.setNowSelectedDay(mCurrentSelectedDay);
        } else {
            setSigninStatusShow(STATUS_FLAG_CANSUPP, null);
        }
    }

    private void changeCurrentDay(String dateStr) {
        // Keep the old selection so a failed load can roll back to it.
        mPreSelectedDay = mCurrentSelectedDay;
        mCurrentSelectedDay = dateStr;
        // Clear the panel while the new day loads.
        setSigninStatusShow(STATUS_FLAG_NONE, null);
        getSigninContent();
    }

    @Override
    public void onEmptyClick() {
        getSigninContent();
    }

    @Override
    public void onGoVipClick() {
        ArouterTurn.goToMemberCenter();
    }

    @Override
    public void onPreMonthClick() {
        Calendar calendar = addMonthForCalendar(getNowSelected(), -1);
        setCalendarMonthInfo(calendar);
        onSelectDateChange(mSimpleDateFormat.format(calendar.getTime()));
    }

    @Override
    public void onNextMonthClick() {
        Calendar calendar = getNowSelected();
        // Navigation stops at the month containing today.
        if (calendar.get(Calendar.MONTH) == mTodayCalendar.get(Calendar.MONTH) && calendar.get(Calendar.YEAR) == mTodayCalendar.get(Calendar.YEAR)) {
            return;
        }
        calendar = addMonthForCalendar(calendar, 1);
        // Landing on today's month selects today itself, since a same-numbered day later than
        // today would be in the future.
        if (calendar.get(Calendar.MONTH) == mTodayCalendar.get(Calendar.MONTH) && calendar.get(Calendar.YEAR) == mTodayCalendar.get(Calendar.YEAR)) {
            setCalendarMonthInfo(mTodayCalendar);
            onSelectDateChange(mSimpleDateFormat.format(mTodayCalendar.getTime()));
            return;
        }
        setCalendarMonthInfo(calendar);
        onSelectDateChange(mSimpleDateFormat.format(calendar.getTime()));
    }

    /**
     * Moves by months while clamping the day. For example, the 31st of March minus one month
     * becomes day 1, then February 1, and maxDay of 28 in a non-leap year gives February 28.
     */
    private Calendar addMonthForCalendar(Calendar calendar, int mount) {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, mount);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, day > maxDay ? maxDay : day);
        return calendar;
    }

    private void setCalendarMonthInfo(Calendar calendar) {
        // For today's month the view anchors on today itself rather than the passed day.
        boolean isToday = true;
        if (calendar.get(Calendar.YEAR) != mTodayCalendar.get(Calendar.YEAR) || calendar.get(Calendar.MONTH) != mTodayCalendar.get(Calendar.MONTH)) {
            isToday = false;
        } else {
            calendar = mTodayCalendar;
        }
        mView.setAnchorDay(calendar, isToday, mTodayCalendar);
        setMonthTitle(calendar);
    }

    private void setMonthTitle(Calendar mMonth) {
        // The month name comes from the string array indexed by Calendar.MONTH, which runs from 0
        // to 11.
        String title = BaseApplication.getContext().getString(R.string.signin_day_title, mMonth.get(Calendar.YEAR), mMonthArray[mMonth.get(Calendar.MONTH)]);
        mView.setCalendarTitle(title);
    }

    private Calendar getNowSelected() {
        // With no selection, or if parsing fails, the current device time is returned.
        Calendar calendar = Calendar.getInstance();
        if (TextUtils.isEmpty(mCurrentSelectedDay)) {
            return calendar;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            calendar.setTime(format.parse(mCurrentSelectedDay));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    private void getSigninContent() {
        // A request made while another is in flight is dropped, not queued.
        if (isLoading) {
            return;
        }
        if (TextUtils.isEmpty(mCurrentSelectedDay)) {
            mCurrentSelectedDay = "";
        }
        // On the first load an empty day string is formatted into the URL.
        String url = String.format(new Constant().INTERFACE_URL_GET_SIGNINFO, mCurrentSelectedDay);
        BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<SigninHomeResponse>() {
            @Override
            public void onSuccess(int code, SigninHomeResponse result) {
                // A reply without a calendar list is handled the same way as a network failure.
                if (result == null || result.res == null || result.res.calendar == null) {
                    setNetError();
                    return;
                }
                mContentResponse = result;
                handleDaySet();
            }

            @Override
            public void onStart() {
                isLoading = true;
                mView.showProgress();
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
            }

            @Override
            public void onFinish() {
                mView.hideProgress();
                isLoading = false;
            }


            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                setNetError();
            }
        });
    }

    private void setNetError() {
        // With no selection nothing has ever loaded, so the view shows the NOTHING status;
        // otherwise the panel is hidden and the selection is restored.
        if (TextUtils.isEmpty(mCurrentSelectedDay)) {
            mView.showStatusContent(StatusLayout.STATUS.NOTHING, null, null);
        } else {
            mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
            mView.setNowSelectedDay(mPreSelectedDay);
            mCurrentSelectedDay = mPreSelectedDay;
        }
    }

    private void handleDaySet() {
        mTodayCalendar = Calendar.getInstance();
        // ctime is in seconds and Calendar expects milliseconds.
        mTodayCalendar.setTimeInMillis(mContentResponse.res.ctime * 1000L);
        // First load: select the server's today and title the calendar with its month.
        if (TextUtils.isEmpty(mCurrentSelectedDay)) {
            mCurrentSelectedDay = mSimpleDateFormat.format(mTodayCalendar.getTime());
            setCalendarMonthInfo(mTodayCalendar);
        }
        mAlreadySigninDay.clear();
        for (SigninSelectedModel selectDay : mContentResponse.res.calendar) {
            mAlreadySigninDay.add(selectDay.day);
        }
        mCanSupplementDay.clear();
        // Walk from the 1st of the selected month, stopping at today or at the month's end. For
        // example, if today is the 10th and the 2nd and 5th are signed, the 1st, 3rd, 4th and 6th
        // to 9th become supplementable, while an earlier month contributes all its unsigned days.
        Calendar calendar = getNowSelected();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int mount = calendar.get(Calendar.MONTH);
        while (calendar.get(Calendar.MONTH) == mount) {
            if (calendar.after(mTodayCalendar)) {
                break;
            }
            if (calendar.get(Calendar.YEAR) == mTodayCalendar.get(Calendar.YEAR)
                    && calendar.get(Calendar.MONTH) == mTodayCalendar.get(Calendar.MONTH) && calendar.get(Calendar.DAY_OF_MONTH) == mTodayCalendar.get(Calendar.DAY_OF_MONTH)) {
                break;
            }
            String dayStr = mSimpleDateFormat.format(calendar.getTime());
            if (!mAlreadySigninDay.contains(dayStr)) {
                mCanSupplementDay.add(dayStr);
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        Log.i("CalendarAdapter", "mCanSupplementDay= " + mCanSupplementDay.toString());
        mView.setCheckedDates(mAlreadySigninDay, null);
        mView.setCanSupplementDays(mCanSupplementDay);
        mView.setNowSelectedDay(mCurrentSelectedDay);
        // A non-null info means the selected day is signed; otherwise the choice is the supplement
        // input, the VIP tip or plain sign-in.
        if (mContentResponse.res.info != null) {
            setSigninStatusShow(STATUS_FLAG_SIGNINED, mContentResponse.res.info);
        } else {
            if (mCanSupplementDay.contains(mCurrentSelectedDay)) {
                if (SigninUtil.isUserVip()) {
                    setSigninStatusShow(STATUS_FLAG_CANSUPP, null);
                } else {
                    setSigninStatusShow(STATUS_FLAG_VIP_TIP, null);
                }
            } else {
                setSigninStatusShow(STATUS_FLAG_NOSIGNIN, null);
            }
        }
    }

    /**
     * @param status
     * @see SignStatus
     * <p>
     * 显示那个部分的内容
     */
    private void setSigninStatusShow(@SignStatus int status, SigninInfo info) {
        // Every panel is hidden first, so each case turns on at most one.
        mView.showSupplementVipTip(false);
        mView.showSignInfo(null);
        mView.showInputView(false,mCurrentSelectedDay,false,false);
        switch (status) {
            case STATUS_FLAG_NONE:
                break;
            case STATUS_FLAG_VIP_TIP:
                mView.showSupplementVipTip(true);
                break;
            case STATUS_FLAG_CANSUPP:
                // The third argument is true here and false for NOSIGNIN, which separates
                // supplementing a past day from signing today.
                mView.showInputView(true,mCurrentSelectedDay,true,SigninUtil.getIsSigninEightNow());
                break;
            case STATUS_FLAG_SIGNINED:
                mView.showSignInfo(info);
                break;
            case STATUS_FLAG_NOSIGNIN:
                mView.showInputView(true,mCurrentSelectedDay,false,SigninUtil.getIsSigninEightNow());
                break;
        }
    }

    @Override
    public void onSoftinputChange(boolean softinputIsPop) {
        // A raised keyboard updates the layout; on hiding, a visible show-keyboard button means
        // the emoji panel took its place, so the layout is kept.
        if (softinputIsPop) {
            mView.setKeyboardLayoutInfo(true);
            return;
        }
        if (mView.isShowkeyboardImgVisiable()) {
            mView.setKeyboardLayoutInfo(false);
            return;
        }
        mView.initKeyBoradLayout();
    }

    @Override
    public void onShowkeyboardClick() {
        mView.showSoftinput(true);
    }

    @Override
    public void onShowemojiClick() {
        // Swap the emoji button for the show-keyboard button and drop the soft keyboard.
        mView.setShowkeyboardImgVisiable();
        mView.setShowEmojiVisiable(false);
        mView.showSoftinput(false);
    }

    @Override
    public void onSubjectClick() {
        mView.addEmptySubject();
    }
}
