/*
 * Runs the sign-in history screen as a passive view. It wires a month calendar, the selected day's
 * sign-in card, a sign-in input box and an emoji/keyboard switch panel, and forwards every click,
 * date pick, soft-keyboard change and bus event to a SignInHistoryPresenter created in initOthers.
 * The presenter then drives the screen back through the View methods: calendar marks, the status
 * layout, card and input visibility, the panel state and progress. Back presses and finish both go
 * through the presenter first. The keyboard-panel methods repeat those of the home screen, so a
 * change to one usually belongs in both.
 */
package com.melrinia.kysignin.ui.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.CalendarBean;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kybaseapp.model.event.SigninSuccessEvent;
import com.melrinia.kysignin.R;
import com.melrinia.kysignin.model.SigninInfo;
import com.melrinia.kysignin.ui.view.CalendarView;
import com.melrinia.kysignin.ui.view.SignInfoView;
import com.melrinia.kysignin.ui.view.SigninInputView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.expression.ChatExprItemModel;
import com.daldaza.expression.ChatExprLayout;
import com.daldaza.expression.ChatExprListener;
import com.daldaza.expression.ChatExprUtils;
import com.daldaza.util.SoftHideKeyBoardUtil;
import com.daldaza.widget.SoftKeyboardSizeWatchLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Sign-in history: the month calendar with the signed days marked, the selected day's sign-in and
 * the input panel. The View half of SignInHistoryConstract; it shows the record screen's layout.
 */
public class SignInHistoryActivity extends KyBaseActivity implements SignInHistoryConstract.View {
    private SigninInputView mInputView;
    private SoftKeyboardSizeWatchLayout mSoftKeyboardSizeWatchLayout;
    private CalendarView mCalendarView;
    private StatusLayout mStatusLayout;
    /**
     * The bottom panel that holds the emoji grid; while it is visible, hideKeyboardLayout reports
     * true and resets it.
     */
    private RelativeLayout mKeyboardLayout;
    private ImageView mShowKeyboard, mShowEmoji, mInsertSubject;
    private ChatExprLayout mExprLayout;
    private SignInfoView mSignInfoView;
    private TextView mCalendarTitle;
    private LinearLayout mSupplementVipTipLayout;
    private ScrollView mRootView;
    private MyAppTitle mNewAppTitle;
    /**
     * Stays null until initOthers runs; the event handlers, onBackPressed and finish test for
     * null, while the click and resize listeners assume it exists.
     */
    private SignInHistoryConstract.Presenter mPresenter;

    /**
     * Does nothing for a null context or a finishing activity.
     */
    public static void startSignInHistoryActivity(Context context) {
        // A finishing activity is skipped so no screen is stacked on one that is closing.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        Intent intent = new Intent(context, SignInHistoryActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as an application context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignSuccess(SigninSuccessEvent event) {
        // Events that arrive before the presenter exists are dropped, not queued.
        if (mPresenter != null) {
            mPresenter.onSignSuccessEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChanged(OnLoginChangedEvent event) {
        if (mPresenter != null) {
            // A login change is handed to onOrderStateEvent, which is the presenter's entry point
            // for this event.
            mPresenter.onOrderStateEvent(event);
        }
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.signin_record_title);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_signinrecord;
    }

    @Override
    protected void initViews() {
        SoftHideKeyBoardUtil.assistActivity(this);
        mSoftKeyboardSizeWatchLayout = (SoftKeyboardSizeWatchLayout) findView(R.id.root_layout);
        mRootView = (ScrollView) findView(R.id.signin_record_scrollview);
        mCalendarView = (CalendarView) findView(R.id.signin_record_calendar);
        mCalendarTitle = (TextView) findView(R.id.signin_record_calendar_title);
        mStatusLayout = (StatusLayout) findView(R.id.signin_home_status);
        mSupplementVipTipLayout = (LinearLayout) findView(R.id.signin_record_supplemen_tiplayout);
        mSignInfoView = (SignInfoView) findView(R.id.signin_record_signinfo);
        mInputView = (SigninInputView) findView(R.id.signin_record_inputview);
        mKeyboardLayout = (RelativeLayout) findView(R.id.signin_record_softboard_keyboardlayout);
        mShowKeyboard = (ImageView) findView(R.id.signin_record_keyboard);
        mShowEmoji = (ImageView) findView(R.id.signin_record_emoji);
        mInsertSubject = (ImageView) findView(R.id.signin_record_subject);
        mExprLayout = (ChatExprLayout) findView(R.id.signin_record_expr_layout);
        // The scroll view never shows the overscroll glow.
        mRootView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        // The five flags choose which title parts are visible; the first three are on and the last
        // two are off.
        mNewAppTitle.initViewsVisible(true, true, true, false, false);
        mNewAppTitle.setLeftButton(R.drawable.kaoyansignin_back, "");
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
        mNewAppTitle.setAppTitle(getString(R.string.signin_record_title));

        // The VIP tip, the sign-in card and the input box start hidden; only presenter calls such
        // as showSupplementVipTip, showSignInfo and showInputView reveal them.
        mSupplementVipTipLayout.setVisibility(View.GONE);
        mSignInfoView.setVisibility(View.GONE);
        mInputView.setVisibility(View.GONE);
        mInputView.setContentLayoutBackground(R.drawable.melrinia_signin_input_bg_white);
        // Puts the emoji panel in its resting state: closed, with the emoji button showing.
        initKeyBoradLayout();
    }

    @Override
    protected void initOthers() {
        mExprLayout.setDataList(ChatExprUtils.getLocalExpr(false));
        mPresenter = new SignInHistoryPresenter(this);
        mPresenter.onStart();
    }

    @Override
    protected void initListener() {
        findView(R.id.signin_record_pre_month).setOnClickListener(this);
        findView(R.id.signin_record_next_month).setOnClickListener(this);
        mKeyboardLayout.setOnClickListener(this);
        mShowKeyboard.setOnClickListener(this);
        mShowEmoji.setOnClickListener(this);
        mInsertSubject.setOnClickListener(this);
        mSupplementVipTipLayout.setOnClickListener(this);
        mCalendarView.setOnCalendarItemClick(new CalendarView.OnCalendarItemClick() {
            @Override
            public void onItemClick(Calendar dateModel) {
                // The picked Calendar reaches the presenter as a zero-padded "yyyy-MM-dd" string,
                // and a new formatter is built on each click.
                mPresenter.onSelectDateChange(new SimpleDateFormat("yyyy-MM-dd").format(dateModel.getTime()));
            }
        });
        // A tap on the status layout, for example on an error or empty state, asks the presenter
        // to reload.
        mStatusLayout.setOnclickCallBack(() -> mPresenter.onEmptyClick());
        mSoftKeyboardSizeWatchLayout.addOnResizeListener(new SoftKeyboardSizeWatchLayout.OnResizeListener() {
            @Override
            public void OnSoftPop(int keyboardHeight) {
                // The keyboard height is not passed on; the presenter only learns whether the
                // keyboard opened or closed.
                mPresenter.onSoftinputChange(true);
            }

            @Override
            public void OnSoftClose() {
                mPresenter.onSoftinputChange(false);
            }
        });
        mExprLayout.setExprListener(new ChatExprListener() {
            @Override
            public void onExprItemClick(ChatExprItemModel exprItemModel) {
                // A picked emoji goes straight into the input box without passing through the
                // presenter.
                mInputView.setOnEmojiClick(exprItemModel);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are ignored, but the analytics call below
        // still runs for each tap.
        if (!TimeUtil.isFastDoubleClick()) {
            // mKeyboardLayout is registered as a click target but has no branch here, so tapping
            // the panel background does nothing beyond tracking.
            if (v.getId() == R.id.signin_record_supplemen_tiplayout) {
                mPresenter.onGoVipClick();
            } else if (v.getId() == R.id.signin_record_pre_month) {
                mPresenter.onPreMonthClick();
            } else if (v.getId() == R.id.signin_record_next_month) {
                mPresenter.onNextMonthClick();
            } else if (v.getId() == R.id.signin_record_keyboard) {
                mPresenter.onShowkeyboardClick();
            } else if (v.getId() == R.id.signin_record_subject) {
                mPresenter.onSubjectClick();
            } else if (v.getId() == R.id.signin_record_emoji) {
                mPresenter.onShowemojiClick();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        // The presenter decides what back does, for example closing the emoji panel first, and
        // super.onBackPressed runs only when no presenter exists. The title's back button also
        // comes through here.
        if (mPresenter != null) {
            mPresenter.onBackPress();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        if (mPresenter != null) {
            // The presenter is told before the activity finishes; doFinish also goes through this
            // path.
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    public void setPresenter(SignInHistoryConstract.Presenter presenter) {
    }

    @Override
    public void setCalendarTitle(String title) {
        mCalendarTitle.setText(title);
    }

    @Override
    public void setCanSupplementDays(HashSet<String> days) {
        mCalendarView.setCanSupplementDay(days);
    }

    @Override
    public void setAnchorDay(Calendar selectedDay, boolean isToday, Calendar todayCalendar) {
        // Moves the calendar to the month of selectedDay; todayCalendar is passed along for
        // comparison with the current day.
        mCalendarView.setShowMonth(selectedDay, isToday, todayCalendar);
    }

    @Override
    public void setCheckedDates(HashSet<String> alreadySigninDay, HashMap<String, CalendarBean> calendarBeanHashMap) {
        mCalendarView.setAlreadySigninDay(alreadySigninDay);
    }

    @Override
    public void setNowSelectedDay(String day) {
        mCalendarView.setSelectedDay(day);
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS status, String msg, String desc) {
        // INVISIBLE hides the status layout without a message, a null status changes nothing, and
        // any other status is shown with msg.
        if (status == StatusLayout.STATUS.INVISIBLE) {
            mStatusLayout.controlDiaplay(status);
        } else if (status != null) {
            mStatusLayout.controlDiaplay(status, msg);
        }
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void turnUrl(String url) {
        ArouterTurn.getAppService().analysisUrl(this, url);
    }

    @Override
    public void showSupplementVipTip(boolean isShow) {
        mSupplementVipTipLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSignInfo(SigninInfo signInfo) {
        // A null sign-in hides the card, and any other value refills the card and shows it.
        if (signInfo == null) {
            mSignInfoView.setVisibility(View.GONE);
        } else {
            mSignInfoView.setSignInfo(signInfo);
            mSignInfoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showInputView(boolean isShow, String dateTime, boolean canSignIn, boolean dayHeft) {
        mInputView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The status is set even while the box is hidden, so it is already current when the box is
        // shown again; the subjects are reloaded only when it is shown.
        mInputView.setSigninStatus(dateTime, canSignIn, dayHeft, true);
        if (isShow) {
            mInputView.initSubjects();
        }
    }

    @Override
    public void setEightStatus(boolean isEightNow) {
        // The title background switches between the "eight" drawable and the day drawable.
        mNewAppTitle.setAppTitleBackground(isEightNow ? R.drawable.melrinia_calendar_record_eight_bg : R.drawable.melrinia_calendar_record_day_bg);
    }

    @Override
    public boolean hideKeyboardLayout() {
        // Returns true only when the panel was open and has now been reset, so a caller can treat
        // the action as handled.
        if (mKeyboardLayout.getVisibility() == View.VISIBLE) {
            initKeyBoradLayout();
            return true;
        }
        return false;
    }

    @Override
    public void initKeyBoradLayout() {
        // Resting state: panel and emoji grid hidden, emoji button shown, keyboard button hidden.
        mKeyboardLayout.setVisibility(View.GONE);
        mExprLayout.setVisibility(View.GONE);
        mShowEmoji.setVisibility(View.VISIBLE);
        mShowKeyboard.setVisibility(View.GONE);
    }

    @Override
    public boolean isKeyboardPoped() {
        return mSoftKeyboardSizeWatchLayout.isSoftKeyboardPop();
    }

    @Override
    public void showSoftinput(boolean isShow) {
        mInputView.showSoftInput(isShow);
    }

    @Override
    public void setKeyboardLayoutInfo(boolean isPop) {
        // When isPop is true the keyboard is up, so only the emoji button shows. When it is false
        // the emoji grid shows along with the keyboard button to switch back. In both cases the
        // panel itself becomes visible.
        mShowEmoji.setVisibility(isPop ? View.VISIBLE : View.GONE);
        mExprLayout.setVisibility(isPop ? View.GONE : View.VISIBLE);
        mShowKeyboard.setVisibility(isPop ? View.GONE : View.VISIBLE);
        mKeyboardLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isShowkeyboardImgVisiable() {
        return mShowKeyboard.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setShowkeyboardImgVisiable() {
        mShowKeyboard.setVisibility(View.VISIBLE);
    }

    @Override
    public void setShowEmojiVisiable(boolean visiable) {
        mShowEmoji.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void addEmptySubject() {
        mInputView.addEmptySubject();
    }

    @Override
    public void showProgress() {
        getStatusTip().showProgress();
    }

    @Override
    public void hideProgress() {
        getStatusTip().hideProgress();
    }

    @Override
    public boolean isProgressShow() {
        return getStatusTip().isShowing();
    }

    @Override
    public void showToastTip(String msg) {
        toast(msg);
    }

    @Override
    public boolean isViewValid() {
        // Turns false once finishing starts, so presenter callbacks that arrive late can skip
        // updating the views.
        return !isFinishing();
    }
}
