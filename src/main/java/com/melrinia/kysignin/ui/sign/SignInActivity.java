/*
 * Runs the sign-in screen: a RecyclerView whose header view shows most of the sign-in content,
 * plus an input bar that switches between the soft keyboard and an emoji panel. The activity is
 * the passive View of a presenter pair. It forwards clicks, scroll offsets, keyboard resizes and
 * the EventBus success event to SignInPresenter, and the presenter drives the screen back through
 * the View methods. Startup runs checkIntentParams, then onStart and signIn. A sign-in result
 * requests the history, and the history result requests the content list. Header calls depend on
 * createAdapter having run, because that is where mHeaderView is assigned.
 */
package com.melrinia.kysignin.ui.sign;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlerio.kmf.servicegrouplibrary.utils.DateUtils;
import com.melrinia.kybaseapp.model.SignHistoryResponse;
import com.melrinia.kybaseapp.model.event.SigninSuccessEvent;
import com.melrinia.kysignin.R;
import com.melrinia.kysignin.model.SIgninHomeRoomInfo;
import com.melrinia.kysignin.model.SignInDateInfo;
import com.melrinia.kysignin.model.SignInfoModel;
import com.melrinia.kysignin.model.SigninInfo;
import com.melrinia.kysignin.ui.adapter.SignInListAdapterNew;
import com.melrinia.kysignin.ui.home.SignInHomeActivity;
import com.melrinia.kysignin.ui.view.SignInDialog;
import com.melrinia.kysignin.ui.view.SigninHomeHeaderNew;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignInActivity extends KyBaseActivity implements SignInConstract.View {

    /**
     * Intent extra key for the sign count string; startSignInHomeActivity writes it and
     * checkIntentParams reads it back.
     */
    private static final String SIGN_IN_COUNT = "SIGN_IN_COUNT";

    private MyAppTitle mNewAppTitle;
    /**
     * Stays null until createAdapter takes the header from the adapter; most header-forwarding
     * methods below use it without a null check.
     */
    private SigninHomeHeaderNew mHeaderView;
    private SoftKeyboardSizeWatchLayout mSoftKeyboardSizeWatchLayout;
    private FrameLayout mKeyboardLayout;
    private ImageView mShowKeyboard;
    private ImageView mShowEmoji;
    private ImageView mInsertSubject;
    /**
     * Subclass that declines child rectangle requests, so focus changes inside the list do not
     * scroll it.
     */
    private SignHomeLayoutManager mLinearLayoutManager;
    private SignInListAdapterNew mAdapter;
    private ChatExprLayout mExprLayout;
    private SignInConstract.Presenter mPresenter;
    private RecyclerView mRecyclerView;

    /**
     * Does nothing for a null context or an activity that is already finishing. A non-Activity
     * context gets FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from
     * outside an activity.
     */
    public static void startSignInHomeActivity(Context activity, String signCount) {
        if (activity == null) {
            return;
        }
        boolean isActivity = activity instanceof Activity;
        if (isActivity) {
            if (((Activity) activity).isFinishing()) {
                return;
            }
        }
        Intent intent = new Intent(activity, SignInHomeActivity.class);
        intent.putExtra(SIGN_IN_COUNT, signCount);
        if (!isActivity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    /**
     * Delivered on the main thread, so the presenter can touch views directly; it is skipped if no
     * presenter exists yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignSuccess(SigninSuccessEvent event) {
        if (mPresenter != null) {
            mPresenter.onSignSuccessEvent(event);
        }
    }

    /**
     * Hands the count extra, which is null when absent, to the presenter before the base class
     * decides whether the intent is valid.
     */
    @Override
    protected boolean checkIntentParams() {
        mPresenter.setInitParams(getIntent().getStringExtra(SIGN_IN_COUNT));
        return super.checkIntentParams();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate because checkIntentParams calls mPresenter without a null
        // check and may run during base creation.
        mPresenter = new SignInPresenter(this);
        super.onCreate(savedInstanceState);
        // When the intent check failed, the screen is left unstarted and no sign-in request is
        // made.
        if (!getIsInitParamsSuccess()) {
            return;
        }
        Utility.setLightStatusBar(this, false);
        mPresenter.onStart();
        mPresenter.signIn();
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.sign_title);
    }

    /**
     * Besides returning the layout, this prepares the window before it is inflated. On API 21 and
     * later the content is laid out full screen under a transparent status bar, which needs the
     * translucent flag cleared and the bar-background flag set. On API 28 and later it also
     * extends into the display cutout on short edges.
     */
    @Override
    protected int setLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
        }
        return R.layout.activity_sign_in;
    }

    @Override
    protected void initViews() {
        // Installs the keyboard helper before any views are looked up, so the resize handling
        // covers the whole layout.
        SoftHideKeyBoardUtil.assistActivity(this);
        mSoftKeyboardSizeWatchLayout = (SoftKeyboardSizeWatchLayout) findView(R.id.root_layout);
        mKeyboardLayout = (FrameLayout) findView(R.id.signin_home_softboard_keyboardlayout);
        mShowKeyboard = (ImageView) findView(R.id.signin_home_keyboard);
        mShowEmoji = (ImageView) findView(R.id.signin_home_emoji);
        mInsertSubject = (ImageView) findView(R.id.signin_home_subject);
        mExprLayout = (ChatExprLayout) findView(R.id.signin_home_expr_layout);

        mRecyclerView = (RecyclerView) findView(R.id.signin_home_recyclerview);
        // Disables the over-scroll glow, which would otherwise stretch past the header the scroll
        // offsets are measured against.
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mLinearLayoutManager = new SignHomeLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        setMyAppTitle();
        // A transparent loading background keeps the header visible while progress shows.
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        // Starts the input area collapsed, with only the emoji icon prepared.
        initKeyBoradLayout();
    }

    @Override
    protected void initOthers() {
        mExprLayout.setDataList(ChatExprUtils.getLocalExpr(false));
    }

    @Override
    protected void initListener() {
        mInsertSubject.setOnClickListener(this);
        mShowKeyboard.setOnClickListener(this);
        mShowEmoji.setOnClickListener(this);
        mInsertSubject.setOnClickListener(this);
        mKeyboardLayout.setOnClickListener(this);
        // Keyboard show and hide come from the root layout's size changes, not from the input
        // field, and are reported to the presenter as a boolean.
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

        // Emoji taps are passed to the header, which owns the text input.
        mExprLayout.setExprListener(new ChatExprListener() {
            @Override
            public void onExprItemClick(ChatExprItemModel exprModel) {
                mHeaderView.setOnEmojiClick(exprModel);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Any scroll state change hides the soft input first. Glide image loading is paused
            // while the list moves and resumed when it is idle; Glide errors are only printed so
            // scrolling continues.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (isFinishing()) {
                    return;
                }
                if (mHeaderView != null) {
                    mHeaderView.showSoftinput(false);
                }
                try {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!isFinishing()) {
                            Glide.with(SignInActivity.this).resumeRequests();
                        }
                    } else {
                        if (!isFinishing()) {
                            Glide.with(SignInActivity.this).pauseRequests();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                /**
                 * 处理是否更多加载
                 */
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // itemCount is the index of the last item: 10 items give 9, so more data is
                // requested when position 9 is the last visible one and the list is idle. With an
                // empty adapter both values would be -1, which is why childCount > 0 is also
                // required.
                int itemCount = recyclerView.getAdapter().getItemCount() - 1;// 条目总数
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();// 是否是最后一个条目显示
                int childCount = recyclerView.getChildCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition == itemCount && childCount > 0) {
                    if (mPresenter != null) {
                        mPresenter.onInfoListRequestMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isFinishing()) {
                    return;
                }
                if (mPresenter == null) {
                    return;
                }
                /***
                 * scrollY 动态改变
                 */
                int firstVisiblePosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                if (firstVisiblePosition > 0) {
                    mPresenter.onScrollChanged(mAdapter.mHomeHeader.getHeight());
                } else {
                    View childView = mLinearLayoutManager.findViewByPosition(firstVisiblePosition);
                    mPresenter.onScrollChanged(-childView.getTop());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

            return;
        }
        if (v.getId() == R.id.signin_home_keyboard) {
            mPresenter.onShowkeyboardClick();
        } else if (v.getId() == R.id.signin_home_emoji) {
            mPresenter.onShowemojiClick();
        } else if (v.getId() == R.id.signin_home_subject) {
            mPresenter.onSubjectClick();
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
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets up the title bar: a back icon on the left, a centred title and a right text button. It
     * also sends the page view to GA.
     */
    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) (findViewById(R.id.myNewAppTitle));
        Boolean isShowTitle = true;
        Boolean isShowLeft = false;
        Boolean isShowCenter = true;
        Boolean isShowRight = false;
        Boolean isShowRightT = true;
        mNewAppTitle.initViewsVisible(isShowTitle, isShowLeft, isShowCenter, isShowRight, isShowRightT);
        mNewAppTitle.setLeftButton(R.drawable.kaoyansignin_back, "");
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
        // 设置titile
        mNewAppTitle.setAppTitle(getString(R.string.sign_title));
        GAHelper.sendView(GAHelper.ga_view_mainpage + GAHelper.ga_screen_separator + getString(R.string.sign_title));
        // The spacer above the title is sized to the status bar, because setLayoutId lets content
        // draw underneath a transparent bar.
        mNewAppTitle.getTopMarginView().getLayoutParams().height = Utility.getSystemStatusBarHeight();
        mNewAppTitle.setAppTitleBackground(R.color.blue_3494e8);
        mNewAppTitle.setAppTitleTextStyle(R.style.kaoyansignin_title_style);
        TextViewCompat.setTextAppearance(mNewAppTitle.getRightButton(), R.style.kaoyansignin_title_right_style);
    }

    @Override
    public void setPresenter(SignInConstract.Presenter presenter) {

    }

    @Override
    public int getTopScrollLimit() {
        return mNewAppTitle.getBackGroundView().getHeight();
    }

    @Override
    public boolean isKeyboardPoped() {
        return mSoftKeyboardSizeWatchLayout.isSoftKeyboardPop();
    }

    @Override
    public void setLastTitleVisiable(boolean isVisiable) {
        mHeaderView.setLastTitleVisiable(isVisiable);
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public Activity getNowActivity() {
        return this;
    }

    @Override
    public void startTopAnim() {

    }

    @Override
    public void stopRefreshStatus() {

    }

    @Override
    public void turnUrl(String url) {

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
        return !isFinishing();
    }

    @Override
    public void showToastTip(String str) {
        toast(str);
    }

    @Override
    public void setSigninInfo(SigninInfo info) {
        if (!isFinishing()) {
            mHeaderView.setSigninInfo(info);
        }
    }

    @Override
    public void setEarlyList(ArrayList<SigninInfo> datas) {
        mHeaderView.setEarlyList(datas);
    }

    @Override
    public void notifyOnDatasetChange() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setShowkeyboardImgVisiable() {
        mShowKeyboard.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isShowkeyboardImgVisiable() {
        return mShowKeyboard.getVisibility() == View.VISIBLE;
    }

    @Override
    public void addEmptySubject() {
        mHeaderView.addEmptySubject();
    }

    @Override
    public void setKeyboardLayoutInfo(boolean isNowKeyboard) {
        if (isNowKeyboard) {
            mShowEmoji.setVisibility(View.VISIBLE);
            mShowKeyboard.setVisibility(View.GONE);
        } else {
            mShowEmoji.setVisibility(View.GONE);
            mShowKeyboard.setVisibility(View.VISIBLE);
        }
        mKeyboardLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmojiLayout(boolean isShow) {
        mShowEmoji.setVisibility(isShow ? View.GONE : View.VISIBLE);
        mShowKeyboard.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mExprLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mKeyboardLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSoftinput(boolean isShow) {
        mShowKeyboard.setVisibility(isShow ? View.GONE : View.VISIBLE);
        mShowEmoji.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mKeyboardLayout.setVisibility(View.VISIBLE);
        mHeaderView.showSoftinput(isShow);
    }

    @Override
    public void initKeyBoradLayout() {
        mKeyboardLayout.setVisibility(View.GONE);
        mExprLayout.setVisibility(View.GONE);
        mShowEmoji.setVisibility(View.VISIBLE);
        mShowKeyboard.setVisibility(View.GONE);
    }

    @Override
    public boolean hideKeyboardLayout() {
        if (mKeyboardLayout.getVisibility() == View.VISIBLE) {
            initKeyBoradLayout();
            return true;
        }
        return false;
    }

    @Override
    public void createAdapter(ArrayList<SigninInfo> datas) {
        mAdapter = new SignInListAdapterNew(this, datas, getNavigationHeight());
        mRecyclerView.setAdapter(mAdapter);
        mHeaderView = mAdapter.mHomeHeader;
        mHeaderView.setEmptyClickListener(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                if (mPresenter != null) {
                    mPresenter.onEmptyClick();
                }
            }
        });
    }

    /**
     * Reads the platform dimension by name and returns 0 when the resource is missing (identifier
     * 0).
     */
    private int getNavigationHeight() {
        Resources resources = this.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    @Override
    public void showInputView(boolean isShow, String dayStr, boolean isSupp, boolean isEight) {
        mHeaderView.showInputView(isShow, dayStr, isSupp, isEight);
    }

    @Override
    public void showEmptyView(boolean show) {
        mHeaderView.showEmptyView(show);
    }

    @Override
    public void setTitleAlphaValue(float value) {
        if (mNewAppTitle != null) {
            if (value <= 0) {
                mNewAppTitle.getTitileView().setVisibility(View.GONE);
                value = 0f;
            }
            if (value >= 1) {
                mNewAppTitle.getTitileView().setVisibility(View.VISIBLE);
                value = 1f;
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(mNewAppTitle.getBackGroundView(), "alpha", value);
            animator.setDuration(0);
            animator.start();
        }
    }

    @Override
    public void setRoomInfo(SIgninHomeRoomInfo info) {
        mHeaderView.setRoomInfo(info);
    }

    @Override
    public void signInSuccess(final SignInfoModel signInfo) {
        if (mHeaderView == null) return;
        if (signInfo == null) return;

        mHeaderView.setSignInfo(signInfo);

        // The share button can always reopen the dialog for this result.
        mHeaderView.setOnShareClickListener(new SigninHomeHeaderNew.OnShareClickListener() {
            @Override
            public void onClick() {
                SignInDialog signDialog = SignInDialog.Companion.newInstance(signInfo);
                if (!isFinishing()) {
                    signDialog.show(getSupportFragmentManager(), "sign_dialog");
                }
            }
        });

        // The history request is issued here, and its result later triggers the content load.
        mPresenter.signInHistory();

        // After 500 ms the dialog opens by itself, but only when isIs_sign() is false. isFinishing
        // is checked at run time because the screen may close during the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!signInfo.isIs_sign()) {
                    SignInDialog signDialog = SignInDialog.Companion.newInstance(signInfo);
                    if (!isFinishing()) {
                        signDialog.show(getSupportFragmentManager(), "sign_dialog");
                    }
                }
            }
        }, 500);

    }

    @Override
    public void signInHistorySuccess(SignHistoryResponse signHistoryResponse, ArrayList<String> mSigninHistory) {
        if (mHeaderView != null) {
            ArrayList<String> record = signHistoryResponse == null ? new ArrayList<String>() : signHistoryResponse.getRecord();

            List<SignInDateInfo> list = new ArrayList<>();

            for (int pos = 0; pos < mSigninHistory.size(); pos++) {
                SignInDateInfo info = new SignInDateInfo();
                String time = mSigninHistory.get(pos);
                info.setTitle(DateUtils.getDayString(time));
                info.setSignIn(record.contains(time));
                list.add(info);
            }

            mHeaderView.setSignHistory(list);
        }

        // The content load is requested even when there is no header to show the history on.
        if (mPresenter != null) {
            mPresenter.getSigninContent(true);
        }
    }

    private static class SignHomeLayoutManager extends LinearLayoutManager {

        public SignHomeLayoutManager(Context context) {
            super(context);
        }

        public SignHomeLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public SignHomeLayoutManager(Context context, AttributeSet attrs,
                                     int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }


        /**
         * Returning false stops RecyclerView from scrolling to reveal a child that asks for a
         * rectangle, such as the header's input when it gains focus. Both overloads do the same.
         */
        @Override
        public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
            return false;
        }

        @Override
        public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect,
                                                     boolean immediate, boolean focusedChildVisible) {
            return false;
        }

    }
}
