/*
 * Runs the sign-in history calendar: on start it prepares today's calendar, a yyyy-MM-dd formatter
 * and the signed-day set, then loads the selected month. Loading is a chain: getSignInHistory
 * requests the month range, handleDaySet adopts the server time as today, fills the signed-day set
 * and pushes it to the view, then getSignInContent fetches the selected day's detail. Date taps
 * and month paging change mCurrentSelectedDay before reloading, because both the range and the
 * detail URL are derived from it through getNowSelected. The isLoading flag is shared by both
 * requests, and keyboard and emoji callbacks are forwarded to the view.
 */
package com.melrinia.kysignin.ui.history;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.KyBaseApp;
import com.melrinia.kybaseapp.model.SignHistoryResponse;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kybaseapp.model.event.SigninSuccessEvent;
import com.melrinia.kysignin.Constant;
import com.melrinia.kysignin.R;
import com.melrinia.kysignin.model.SigninInfo;
import com.melrinia.kysignin.model.httpinterface.SignInDetailsResponse;
import com.melrinia.kysignin.util.SigninUtil;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.qz.network.OkHttpUtils;
import com.garrora.qz.network.interfaces.HttpResponseCallback;
import com.garrora.qz.network.params.HttpResponse;
import com.garrora.qz.network.params.RequestParams;
import com.garrora.statistics.GAHelper;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * Every view call goes through mView, which is assigned only in the constructor.
 */
public class SignInHistoryPresenter implements SignInHistoryConstract.Presenter {

    private SignInHistoryConstract.View mView;

    /**
     * Replaced wholesale on each history response, so it reflects only the month last fetched.
     */
    private HashSet<String> mAlreadySigninDay;//用来保存已签到日期亮起日历中的日期

    /**
     * Both parsing the selected day and building request dates use this pattern, so the stored
     * strings must stay in yyyy-MM-dd.
     */
    private SimpleDateFormat mSimpleDateFormat;
    /**
     * Starts as device time in onStart and is then replaced by the server time from each history
     * response.
     */
    private Calendar mTodayCalendar;

    /**
     * Null or empty means no day chosen yet; getNowSelected then falls back to the current time
     * and handleDaySet fills it with the server's today.
     */
    private String mCurrentSelectedDay;
    private String mPreSelectedDay;

    /**
     * Guards getSignInContent from starting while a request is in flight; it is cleared on
     * success, failure and disconnection paths.
     */
    private boolean isLoading = false;

    public SignInHistoryPresenter(SignInHistoryConstract.View view){
        mView = view;
    }

    /**
     * Order matters: the formatter and the day set must exist before getSignInHistory, which
     * formats dates and fills the set.
     */
    @Override
    public void onStart() {
        mTodayCalendar = Calendar.getInstance();
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mAlreadySigninDay = new HashSet<>();

        mView.setEightStatus(SigninUtil.getIsSigninEightNow());

        getSignInHistory();
    }

    @Override
    public void onViewDestory() {

    }

    /**
     * Back is consumed in stages: first a popped keyboard is closed, then the keyboard layout is
     * hidden if the view reports it did so, and only then the page finishes.
     */
    @Override
    public void onBackPress() {
        if (mView.isKeyboardPoped()) {
            mView.initKeyBoradLayout();
            mView.showSoftinput(false);
            return;
        }

        if(mView.hideKeyboardLayout()){
            return;
        }

        mView.doFinish();
    }

    /**
     * Closes the input area and reloads the month so the newly signed day lights up in the
     * calendar.
     */
    @Override
    public void onSignSuccessEvent(SigninSuccessEvent signinSuccessEvent) {
        if (signinSuccessEvent == null) {
            return;
        }
        mView.showSoftinput(false);
        mView.initKeyBoradLayout();
        getSignInHistory();

    }


    /**
     * The tip and input area are reset even when the same day is tapped again; only the reload is
     * skipped for it, and the comparison is by string, so formats must match.
     */
    @Override
    public void onSelectDateChange(String day) {
        GAHelper.sendEvent(GAHelper.ga_event_category_index, GAHelper.ga_event_action_index_signin_redirect, "date");
        mView.showSupplementVipTip(false);

        mView.showSoftinput(false);
        mView.initKeyBoradLayout();
        mView.showInputView(false,day,false,SigninUtil.getIsSigninEightNow());

        if(day.equals(mCurrentSelectedDay)){
            return;
        }

        if (mAlreadySigninDay.contains(day)) {
            changeCurrentDay(day);
        } else {//获取补签数据
            mCurrentSelectedDay = day;
            changeCurrentDay(day);
        }
    }

    /**
     * Status 0 matches no case in setSignInStatusShow, so only its resets run and the detail area
     * is cleared before the month is reloaded.
     */
    private void changeCurrentDay(String selectedDay) {
        mPreSelectedDay = mCurrentSelectedDay;
        mCurrentSelectedDay = selectedDay;
        setSignInStatusShow(0, null);
        getSignInHistory();
    }


    /**
     * Reloading the history also refetches the selected day's detail once the month arrives.
     */
    @Override
    public void onEmptyClick() {
        getSignInHistory();
    }

    @Override
    public void onGoVipClick() {
        ArouterTurn.goToMemberCenter();
    }


    /**
     * getNowSelected returns a fresh Calendar, so shifting it does not touch the stored selection
     * until onSelectDateChange stores the new string.
     */
    @Override
    public void onPreMonthClick() {
        Calendar selectedDay = addMonthForCalendar(getNowSelected(), -1);
        setCalendarMonthInfo(selectedDay);
        onSelectDateChange(mSimpleDateFormat.format(selectedDay.getTime()));
    }

    @Override
    public void onNextMonthClick() {
        Calendar selectedDay = addMonthForCalendar(getNowSelected(), 1);
        // Landing in today's month selects today itself rather than the carried-over day number.
        if (selectedDay.get(Calendar.MONTH) == mTodayCalendar.get(Calendar.MONTH) && selectedDay.get(Calendar.YEAR) == mTodayCalendar.get(Calendar.YEAR)) {
            setCalendarMonthInfo(mTodayCalendar);
            onSelectDateChange(mSimpleDateFormat.format(mTodayCalendar.getTime()));
        } else {
            setCalendarMonthInfo(selectedDay);
            onSelectDateChange(mSimpleDateFormat.format(selectedDay.getTime()));
        }
    }

    /**
     * 按月偏移日期，原日期超出目标月天数时取目标月最后一天
     *
     * @param selectedDay
     * @param i
     * @return
     */
    private Calendar addMonthForCalendar(Calendar selectedDay, int i) {
        int selectedDayIndex = selectedDay.get(Calendar.DAY_OF_MONTH);
        // Stepping from day 1 lets getActualMaximum read the target month's length; the original
        // day is then clamped to it, so the 31st moved into a 30-day month becomes the 30th. The
        // passed Calendar is mutated and returned.
        selectedDay.set(Calendar.DAY_OF_MONTH, 1);
        selectedDay.add(Calendar.MONTH, i);
        int maxDay = selectedDay.getActualMaximum(Calendar.DAY_OF_MONTH);
        selectedDay.set(Calendar.DAY_OF_MONTH, selectedDayIndex > maxDay ? maxDay : selectedDayIndex);
        return selectedDay;
    }

    /**
     * A day in today's year and month is replaced by the today calendar itself and flagged
     * isToday, so the view anchors on today.
     */
    private void setCalendarMonthInfo(Calendar selectedDay) {
        boolean isToday = false;
        if (selectedDay.get(Calendar.YEAR) == mTodayCalendar.get(Calendar.YEAR) && selectedDay.get(Calendar.MONTH) == mTodayCalendar.get(Calendar.MONTH)) {
            selectedDay = mTodayCalendar;
            isToday = true;
        }

        mView.setAnchorDay(selectedDay,isToday,mTodayCalendar);

        // Calendar.MONTH is 0-based, so January arrives as 0 and the title receives 1.
        int month = selectedDay.get(Calendar.MONTH)+1;
        String monthStr = BaseApplication.getContext().getString(R.string.signin_day_title,selectedDay.get(Calendar.YEAR),month);
        mView.setCalendarTitle(monthStr);
    }

    /**
     * 返回当前选中时间（Calendar形式）
     *
     * @return
     */
    private Calendar getNowSelected() {
        Calendar now = Calendar.getInstance();
        // Before onStart the formatter is null and the current time is returned; an unparsable
        // stored day is logged and also falls back to the current time.
        if (mSimpleDateFormat != null) {
            if(TextUtils.isEmpty(mCurrentSelectedDay)){
                return now;
            }

            try {
                now.setTime(mSimpleDateFormat.parse(mCurrentSelectedDay));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return now;
    }


    /**
     * The null or empty selection is normalised to an empty string so the formatted URL never
     * contains the word null.
     */
    private void getSignInContent() {
        if(isLoading){
            return;
        }

        if (TextUtils.isEmpty(mCurrentSelectedDay)) {
            mCurrentSelectedDay = "";
        }

        Constant constant = new Constant();
        String forecastUrl = String.format(constant.SIGN_INFO_DETAILS, mCurrentSelectedDay);

        BaseHttpClient.get(getClass().getSimpleName(), forecastUrl, new HttpLoadListener<SignInDetailsResponse>() {
            @Override
            public void onStart() {
                // isLoading is set here, in the listener's start, rather than before the request
                // is issued.
                if (mView != null) {
                    isLoading = true;
                    mView.showProgress();
                    mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
                }
            }

            @Override
            public void onSuccess(int i, SignInDetailsResponse response) {
                if (response == null) {
                    setNetError();
                    return;
                }

                // A non-null response always shows the sign-info state (status 3) with its
                // payload.
                setSignInStatusShow(3, response.res);
            }

            @Override
            public void onFailure(String s, String s1) {
                super.onFailure(s, s1);
            }

            // Clearing the flag and progress depends on the view still being attached.
            @Override
            public void onFinish() {
                if (mView != null) {
                    mView.hideProgress();
                    isLoading = false;
                }
            }
        });
    }

    /**
     * Requests the whole selected month: the range runs from day 1 to the month's last day, e.g.
     * 01 to 30 for a 30-day month.
     */
    public void getSignInHistory() {
        isLoading = true;
        if(mView!=null) {
            mView.showProgress();
            mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
        }
        RequestParams params = new RequestParams();
        Calendar calendar = getNowSelected();
        // The Calendar from getNowSelected is a new instance, so moving its day here leaves the
        // selection unchanged.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        String startDay = mSimpleDateFormat.format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        String endDay = mSimpleDateFormat.format(calendar.getTime());
        params.addParam("start_day", startDay);
        params.addParam("end_day", endDay);

        OkHttpUtils.get(true, KyBaseApp.getApplication(), "v1", 0, "https://api.service.example/api-cpp/sign-record", null, params, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                if (httpResponse == null || httpResponse.getResult() == null || mView == null) {
                    return;
                }
                try {
                    mView.hideProgress();
                    // The flag must be cleared before getSignInContent below, or its isLoading
                    // guard would skip the detail request.
                    isLoading = false;
                    String resultJson = httpResponse.getResult();
                    JSONObject jsonObject = new JSONObject(resultJson);

                    int status = jsonObject.optInt("status");
                    // A body status other than 200 ends the chain without updating the calendar or
                    // loading detail.
                    if(status != 200){
                        return;
                    }

                    Type type = new TypeToken<SignHistoryResponse>() {
                    }.getType();
                    // The payload sits under the result field, parsed with the application's
                    // shared Gson instance.
                    SignHistoryResponse response = BaseApplication.getApplication().getGson().fromJson(jsonObject.optString("result"), type);
                    handleDaySet(response);
                    getSignInContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailed(String s) {
                if(mView!=null) {
                    mView.hideProgress();
                    isLoading = false;
                }
                CustomToast.makeText(s, Toast.LENGTH_SHORT);
            }

            @Override
            public void networkConnectedStatus(boolean b) {
                // Only a disconnected state is acted on; a connected report is ignored.
                if (!b) {
                    if(mView!=null) {
                        mView.hideProgress();
                        isLoading = false;
                    }
                    CustomToast.makeText("请连接网络", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * With no selected day the empty-state layout is shown; otherwise the status layer is just
     * hidden.
     */
    private void setNetError() {
        if (mView != null) {
            if (TextUtils.isEmpty(mCurrentSelectedDay)) {
                mView.showStatusContent(StatusLayout.STATUS.NOTHING, null, null);
            } else {
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
            }
        }
    }

    private void handleDaySet(SignHistoryResponse signHistoryResponse) {
        if (signHistoryResponse == null) {
            return;
        }
        mTodayCalendar = Calendar.getInstance();
        // ctime is in seconds; multiplying by 1000L keeps the product in long milliseconds.
        mTodayCalendar.setTimeInMillis(signHistoryResponse.ctime * 1000L);
        // On first load the selection becomes the server's today and the month title is set here,
        // since no paging call has set it yet.
        if (TextUtils.isEmpty(mCurrentSelectedDay)) {
            mCurrentSelectedDay = mSimpleDateFormat.format(mTodayCalendar.getTime());

            setCalendarMonthInfo(mTodayCalendar);
        }
        // Clearing first drops days from a previously loaded month.
        mAlreadySigninDay.clear();
        mAlreadySigninDay.addAll(signHistoryResponse.getRecord());

        //从选中月的1号逐日遍历，直到月末、超过今天或到达今天
        Calendar selectedDay = getNowSelected();
        selectedDay.set(Calendar.DAY_OF_MONTH,1);
        int matchMonth = selectedDay.get(Calendar.MONTH);
        while (selectedDay.get(Calendar.MONTH) == matchMonth && !selectedDay.after(mTodayCalendar)){
            if(selectedDay.get(Calendar.YEAR) == mTodayCalendar.get(Calendar.YEAR)
                    && selectedDay.get(Calendar.MONTH) == mTodayCalendar.get(Calendar.MONTH)
                    && selectedDay.get(Calendar.DAY_OF_MONTH) == mTodayCalendar.get(Calendar.DAY_OF_MONTH)){
                break;
            }
            selectedDay.add(Calendar.DAY_OF_MONTH,1);
        }

        // Pushes the signed-day set together with the response's calendar map, then the selected
        // day.
        mView.setCheckedDates(mAlreadySigninDay,signHistoryResponse.bean_calendar);
        mView.setNowSelectedDay(mCurrentSelectedDay);
    }


    /**
     * All three areas are hidden first, so each call shows at most one: 1 shows the VIP tip, 2 an
     * editable input, 3 the sign info, 4 a read-only input, and any other value leaves all hidden.
     */
    private void setSignInStatusShow(int status, SigninInfo signinInfo) {
        if (mView != null) {
            mView.showSupplementVipTip(false);
            mView.showSignInfo(null);
            mView.showInputView(false, mCurrentSelectedDay,false,false);

            switch (status) {
                case 1:
                    //提示补充签到vip
                    mView.showSupplementVipTip(true);
                    break;
                case 2:
                    //补签信息回显，可以补签
                    mView.showInputView(true, mCurrentSelectedDay,true,SigninUtil.getIsSigninEightNow());
                    break;
                case 3:
                    //签到信息回显
                    mView.showSignInfo(signinInfo);
                    break;
                case 4:
                    //补签信息回显，不可以补签
                    mView.showInputView(true, mCurrentSelectedDay,false,SigninUtil.getIsSigninEightNow());
                    break;
            }
        }
    }

    /**
     * 根据软键盘当前状态，相应的显示隐藏表情和软键盘按钮
     *
     * @param isPop
     */
    @Override
    public void onSoftinputChange(boolean isPop) {
        // When the keyboard closes, the visibility of the keyboard-toggle image decides whether
        // the layout switches to keyboard mode or is reset.
        if (isPop) {
            //弹出软键盘
            mView.setKeyboardLayoutInfo(true);

        } else {
            //软键盘关闭
            if (mView.isShowkeyboardImgVisiable()) {
                //切换到软键盘
                mView.setKeyboardLayoutInfo(false);

            } else {
                //切换表情
                mView.initKeyBoradLayout();
            }
        }
    }

    @Override
    public void onShowkeyboardClick() {
        mView.showSoftinput(true);
    }

    /**
     * Making the keyboard image visible before closing soft input means the following
     * onSoftinputChange(false) switches the layout instead of resetting it.
     */
    @Override
    public void onShowemojiClick() {
        mView.setShowkeyboardImgVisiable();
        mView.setShowEmojiVisiable(false);
        mView.showSoftinput(false);
    }

    @Override
    public void onSubjectClick() {
        mView.addEmptySubject();
    }

    @Override
    public void onOrderStateEvent(OnLoginChangedEvent event) {

    }
}
