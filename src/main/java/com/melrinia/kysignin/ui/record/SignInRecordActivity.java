/*
 * Drives the sign-in record screen as the view half of a model-view-presenter pair: it shows a
 * month calendar, a sign-in info panel, a sign-in input view and a keyboard/emoji switch strip. It
 * passes every user action to a SignInRecordPresenter: month arrows, calendar day taps, emoji,
 * subject and keyboard buttons, status retry, soft keyboard changes and back press. The presenter
 * calls back through the SignInRecordConstract.View methods below to change titles, panels and
 * keyboard state. EventBus sign-in and login events reach the presenter on the main thread.
 * mPresenter stays null until initOthers creates it, so the event handlers, back press and finish
 * check it for null.
 */
package com.melrinia.kysignin.ui.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.CalendarBean;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kybaseapp.model.event.SigninSuccessEvent;
import com.melrinia.kysignin.Constant;
import com.melrinia.kysignin.R;
import com.melrinia.kysignin.model.SigninInfo;
import com.melrinia.kysignin.ui.view.CalendarView;
import com.melrinia.kysignin.ui.view.SignInfoView;
import com.melrinia.kysignin.ui.view.SigninInputView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.expression.ChatExprItemModel;
import com.daldaza.expression.ChatExprLayout;
import com.daldaza.expression.ChatExprListener;
import com.daldaza.expression.ChatExprUtils;
import com.daldaza.util.SoftHideKeyBoardUtil;
import com.daldaza.util.Utility;
import com.daldaza.widget.SoftKeyboardSizeWatchLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignInRecordActivity extends KyBaseActivity implements SignInRecordConstract.View {
	private SigninInputView mInputView;
	private SoftKeyboardSizeWatchLayout mSoftKeyboardSizeWatchLayout;
	private CalendarView mCalendarView;
	private StatusLayout mStatusLayout;
	private RelativeLayout mKeyboardLayout;
	private ImageView mShowKeyboard, mShowEmoji, mInsertSubject;
	private ChatExprLayout mExprLayout;
	private SignInfoView mSignInfoView;
	private TextView mCalendarTitle;
	private LinearLayout mSupplementVipTipLayout;
	private SignInRecordConstract.Presenter mPresenter;
	private ScrollView mRootView;
	private MyAppTitle mNewAppTitle;

	/**
	 * Returns without starting anything when the context is null or is an Activity that is already
	 * finishing.
	 */
	public static final void startSignInRecordActivity(Context context) {
		if (context == null) {
			return;
		} else if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		Intent intent = new Intent(context, SignInRecordActivity.class);
		// A context that is not an Activity has no task of its own, so the new activity must be
		// started in a new task.
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Runs on the main thread so the presenter can touch views; the null check skips events that
	 * arrive before initOthers has created the presenter.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSignSuccess(SigninSuccessEvent event) {
		if (mPresenter != null) {
			mPresenter.onSignSuccessEvent(event);
		}
	}

	/**
	 * Despite sharing the name of the sign-in handler, this overload receives login change events
	 * and passes them to onOrderStateEvent.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSignSuccess(OnLoginChangedEvent event) {
		if (mPresenter != null) {
			mPresenter.onOrderStateEvent(event);
		}
	}

	@Override
	protected String setUmengAnalyze() {
		return getString(R.string.signin_record_title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If the base class reports that its parameter setup failed, the status bar styling is
		// skipped.
		if (!getIsInitParamsSuccess()) {
			return;
		}
		Utility.setLightStatusBar(this, false);
	}

	@Override
	protected int setLayoutId() {
		// 设置StatusBar透明
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			final Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			option |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
			option |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			option |= View.SYSTEM_UI_FLAG_FULLSCREEN;
			option |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			window.getDecorView().setSystemUiVisibility(option);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			// From Android P on, content may also extend into the short-edge display cutout area.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // 适配刘海屏.
				WindowManager.LayoutParams attributes = getWindow().getAttributes();
				attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
				getWindow().setAttributes(attributes);
			}
		}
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

		// Turns off the over-scroll edge effect on the outer scroll view.
		mRootView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		setMyAppTitle();
		getStatusTip().setLoadingBackground(android.R.color.transparent);
		// 状态初始化
		mSupplementVipTipLayout.setVisibility(View.GONE);
		mSignInfoView.setVisibility(View.GONE);
		mInputView.setVisibility(View.GONE);
		mInputView.setContentLayoutBackground(R.drawable.melrinia_signin_input_bg_white);
		initKeyBoradLayout();
	}

	/**
	 * 设置AppTitle
	 */
	private void setMyAppTitle() {
		mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		mNewAppTitle.initViewsVisible(true, false, true, false, true);
		mNewAppTitle.setLeftButton(R.drawable.kaoyansignin_back, "");
		mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
		mNewAppTitle.setLeftButton(0, "");
		mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});

		mNewAppTitle.setAppTitle(getString(R.string.signin_record_title));

		GAHelper.sendView(GAHelper.ga_view_mainpage + GAHelper.ga_screen_separator + getString(R.string.signin_record_title));

		// The top margin view is sized to the status bar height so the title clears the
		// transparent status bar set up in setLayoutId.
		mNewAppTitle.getTopMarginView().getLayoutParams().height = Utility.getSystemStatusBarHeight();
		mNewAppTitle.setAppTitleBackground(R.color.blue_3494e8);
		mNewAppTitle.setAppTitleTextStyle(R.style.kaoyansignin_title_style);
		TextViewCompat.setTextAppearance(mNewAppTitle.getRightButton(), R.style.kaoyansignin_title_right_style);
	}

	@Override
	protected void initOthers() {
		// Fills the emoji panel from the local expression list, then creates the presenter and
		// starts it with onStart.
		mExprLayout.setDataList(ChatExprUtils.getLocalExpr(false));

		mPresenter = new SignInRecordPresenter(this);
		mPresenter.onStart();
	}

	@Override
	protected void initListener() {
		// The month arrows, the switch strip and its buttons, and the VIP tip all route to onClick
		// below.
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
				// Turns the tapped day into a "yyyy-MM-dd" string, a four-digit year with
				// two-digit month and day, which is the key format the presenter works with.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				mPresenter.onSelectDateChange(df.format(dateModel.getTime()));
			}
		});

		mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
			@Override
			public void click() {
				mPresenter.onEmptyClick();
			}
		});

		// Soft keyboard pop and close are reported to the presenter as true and false.
		mSoftKeyboardSizeWatchLayout.addOnResizeListener(new SoftKeyboardSizeWatchLayout.OnResizeListener() {
			@Override
			public void OnSoftPop(int keyboardHeight) {
				mPresenter.onSoftinputChange(true);
			}

			@Override
			public void OnSoftClose() {
				mPresenter.onSoftinputChange(false);
			}
		});

		// A tapped emoji is inserted into the input view.
		mExprLayout.setExprListener(new ChatExprListener() {
			@Override
			public void onExprItemClick(ChatExprItemModel exprItemModel) {
				mInputView.setOnEmojiClick(exprItemModel);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// A fast repeat tap is still recorded for analytics but triggers no action.
		if (TimeUtil.isFastDoubleClick()) {
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}

		// Clicks on the switch strip layout itself match no branch, so they are only tracked.
		if (v.getId() == R.id.signin_record_supplemen_tiplayout) {
			mPresenter.onGoVipClick();
		} else if (v.getId() == R.id.signin_record_pre_month) {
			mPresenter.onPreMonthClick();
		} else if (v.getId() == R.id.signin_record_next_month) {
			mPresenter.onNextMonthClick();
		} else if (v.getId() == R.id.signin_record_softboard_changelayout) {
			// 不做处理
		} else if (v.getId() == R.id.signin_record_keyboard) {
			mPresenter.onShowkeyboardClick();
		} else if (v.getId() == R.id.signin_record_subject) {
			mPresenter.onSubjectClick();
		} else if (v.getId() == R.id.signin_record_emoji) {
			mPresenter.onShowemojiClick();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void onBackPressed() {
		if (mPresenter != null) {
			mPresenter.onBackPress();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		// Notifies the presenter before the activity finishes; doFinish also passes through here.
		if (mPresenter != null) {
			mPresenter.onViewDestory();
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void setPresenter(SignInRecordConstract.Presenter presenter) {
	}

	@Override
	public void setCalendarTitle(String dateStr) {
		mCalendarTitle.setText(dateStr);
	}

	@Override
	public void setCanSupplementDays(HashSet<String> canSupplementDay) {
		mCalendarView.setCanSupplementDay(canSupplementDay);
	}

	@Override
	public void setAnchorDay(Calendar month, boolean isLimitSelectBefore, Calendar today) {
		mCalendarView.setShowMonth(month, isLimitSelectBefore, today);
	}

	@Override
	public void setCheckedDates(HashSet<String> checkedDates, HashMap<String, CalendarBean> bean_calendar) {
	}

	@Override
	public void showStatusContent(StatusLayout.STATUS status, String message, String errorTip) {
		// A null status is ignored. NOTHING shows the message text and ERROR shows errorTip.
		// INVISIBLE is shown with no text, and any other status leaves the layout as it is.
		if (status == null) {
			return;
		}
		switch (status) {
		case NOTHING:
			mStatusLayout.controlDiaplay(status, message);
			break;
		case INVISIBLE:
			mStatusLayout.controlDiaplay(status);
			break;
		case ERROR:
			mStatusLayout.controlDiaplay(status, errorTip);
			break;
		}
	}

	@Override
	public void doFinish() {
		finish();
	}

	@Override
	public void setNowSelectedDay(String nowSelectedDay) {
		mCalendarView.setSelectedDay(nowSelectedDay);
	}

	@Override
	public void turnUrl(String url) {
		ArouterTurn.getAppService().analysisUrl(this, url);
	}

	@Override
	public void showSupplementVipTip(boolean isShowVipTip) {
		mSupplementVipTipLayout.setVisibility(isShowVipTip ? View.VISIBLE : View.GONE);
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
	public boolean isViewValid() {
		// Becomes false once the activity is finishing, which lets the presenter skip late view
		// updates.
		return !isFinishing();
	}

	@Override
	public void showToastTip(String message) {
		toast(message);
	}

	@Override
	public void showSignInfo(SigninInfo signinfoModel) {
		// Null info hides the panel. Otherwise the data is bound, a relayout is requested and the
		// panel is made visible.
		if (signinfoModel == null) {
			mSignInfoView.setVisibility(View.GONE);
		} else {
			mSignInfoView.setSignInfo(signinfoModel);

			mSignInfoView.requestLayout();
			mSignInfoView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showInputView(boolean show, String dayString, boolean isSupp, boolean isEight) {
		// The sign-in status is passed to the input view even when it is being hidden. Subjects
		// are set up and a relayout is requested only when it is shown.
		mInputView.setVisibility(show ? View.VISIBLE : View.GONE);
		mInputView.setSigninStatus(dayString, isSupp, isEight, true);
		if (show) {
			mInputView.initSubjects();
			mInputView.requestLayout();
		}
	}

	@Override
	public void setEightStatus(boolean isEight) {
		// Lollipop and later use the full-size title backgrounds and older versions use the small
		// variants; isEight chooses the eight drawable over the day drawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mNewAppTitle.setAppTitleBackground(isEight ? R.drawable.melrinia_calendar_record_eight_bg : R.drawable.melrinia_calendar_record_day_bg);
		} else {
			mNewAppTitle.setAppTitleBackground(isEight ? R.drawable.melrinia_calendar_record_eight_small_bg : R.drawable.melrinia_calendar_record_day_small_bg);
		}
	}

	@Override
	public boolean hideKeyboardLayout() {
		// Returns true only when the strip was visible and has now been collapsed, so a back press
		// can be consumed; otherwise it returns false and changes nothing.
		if (mKeyboardLayout.getVisibility() == View.VISIBLE) {
			initKeyBoradLayout();
			return true;
		}
		return false;
	}

	@Override
	public void setShowEmojiVisiable(boolean isShowEmoji) {
		mShowEmoji.setVisibility(isShowEmoji ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean isKeyboardPoped() {
		return mSoftKeyboardSizeWatchLayout.isSoftKeyboardPop();
	}

	@Override
	public void showSoftinput(boolean show) {
		mInputView.showSoftInput(show);
	}

	@Override
	public void addEmptySubject() {
		mInputView.addEmptySubject();
	}

	@Override
	public void setShowkeyboardImgVisiable() {
		mShowKeyboard.setVisibility(View.VISIBLE);
	}

	@Override
	public void initKeyBoradLayout() {
		// Collapsed state: the strip and emoji panel are hidden, the emoji button is shown and the
		// keyboard button is hidden.
		mKeyboardLayout.setVisibility(View.GONE);
		mExprLayout.setVisibility(View.GONE);
		mShowEmoji.setVisibility(View.VISIBLE);
		mShowKeyboard.setVisibility(View.GONE);
	}

	@Override
	public boolean isShowkeyboardImgVisiable() {
		return mShowKeyboard.getVisibility() == View.VISIBLE;
	}

	@Override
	public void setKeyboardLayoutInfo(boolean isNowKeyboard) {
		// In keyboard mode the emoji button is offered to switch to emoji. In emoji mode the panel
		// and the keyboard button are shown instead. The strip is made visible in both modes.
		if (isNowKeyboard) {
			mShowEmoji.setVisibility(View.VISIBLE);
			mExprLayout.setVisibility(View.GONE);
			mShowKeyboard.setVisibility(View.GONE);
		} else {
			mShowEmoji.setVisibility(View.GONE);
			mExprLayout.setVisibility(View.VISIBLE);
			mShowKeyboard.setVisibility(View.VISIBLE);
		}
		mKeyboardLayout.setVisibility(View.VISIBLE);
		// Posted so the scroll runs after the visibility changes have been laid out. With an input
		// view top of 800 and a scroll height of 200, the scroll view moves to y = 600.
		mRootView.post(new Runnable() {
			@Override
			public void run() {
				mRootView.scrollTo(0, mInputView.getTop() - mInputView.getScrollHeight());
			}
		});
	}
}
