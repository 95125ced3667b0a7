/*
 * Hosts a video area on top and a chat area below, and picks a live, local replay or online replay
 * video fragment from what the controller reports. The controller is built in initOthers and
 * drives the screen through the callback methods here: tip dialogs, goods list, instruct-good
 * banner, share view, loading spinner and drag view. Layout is handled by resetVideoSize, which
 * measures the usable screen (less the status bar height when a display cutout exists) and sizes
 * the video frame to 16:9 in portrait or full height in landscape. initViews sizes the screen once
 * with defaults, before the cutout is known and before the controller exists. A one-shot global
 * layout listener then repeats the sizing with the real cutout state and status bar height.
 */
package com.tortavex.xue.view.activity;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseHomeLessonBean;
import com.tortavex.xue.model.datasupport.LiveOrVodDataSupport;
import com.tortavex.xue.presenter.controller.CCLiveOrPlayBackController;
import com.tortavex.xue.presenter.receiver.NetworkReceiver;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.CCLiveOrPlayBackCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.custom.CCLiveDragView;
import com.tortavex.xue.view.custom.CourseVideoShareView;
import com.tortavex.xue.view.custom.VideoGoodTipView;
import com.tortavex.xue.view.custom.VideoOperateView;
import com.tortavex.xue.view.custom.barrage.VideoBroadcaseView;
import com.tortavex.xue.view.dialog.CCLiveTipDialog;
import com.tortavex.xue.view.dialog.TwoButtonDialog;
import com.tortavex.xue.view.dialog.VideoGoodslistDialog;
import com.tortavex.xue.view.fragment.CCLiveChatFragment;
import com.tortavex.xue.view.fragment.CCLiveLocalReplayFragment;
import com.tortavex.xue.view.fragment.CCLiveViedoFragment;
import com.tortavex.xue.view.fragment.CCLiveViedoReplayFragment;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.util.SoftHideKeyBoardUtil;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

/**
 * Serves as its own click listener, touch listener for the drag view, and view callback for the
 * controller.
 */
public class BXCCLiveOrPlayBackActivity extends BXBaseActivity implements View.OnClickListener, CCLiveOrPlayBackCallBack, View.OnTouchListener {

    /**
     * Root content layout; its top or left margin is shifted by the status bar height when the
     * screen has a cutout.
     */
    private RelativeLayout mContentLayout;
    /**
     * 讲师推荐商品顶部提示
     */
    private VideoGoodTipView mInstructGoodView;
    /**
     * Created in initOthers. setUmengAnalyze, onBackPressed and showEndPlay use it without a null
     * check, so they may only run after initOthers.
     */
    private CCLiveOrPlayBackController mLiveOrPlayBackController;
    /**
     * Created only by initFragment, which runs only when the login or purchase check passes.
     * showInstructGood, getChatGoodPoint, hideInstructGoodView and hideSoftInput dereference it
     * directly.
     */
    private CCLiveChatFragment mChatFragment;
    /**
     * At most one of these three video fragments is created per activity, chosen by isLive, then
     * isLocal, then the online replay default.
     */
    private CCLiveViedoFragment mViedoFragment;
    private CCLiveViedoReplayFragment mVodVideoFragment;
    private CCLiveLocalReplayFragment mLocalFragment;
    /**
     * 视频控制按钮
     */
    private VideoOperateView mVideoOperateView;
    /**
     * Container for the video fragment; resetVideoSize sets its height.
     */
    private FrameLayout mFrameLayoutVideo;
    /**
     * 拉伸块
     */
    private CCLiveDragView mDragView;
    /**
     * A single tip dialog field shared by the no-wifi, no-network, no-login and no-buy tips.
     * releaseCommonTipDialog nulls it, so each tip builds a fresh dialog.
     */
    private CCLiveTipDialog mLiveCommonTipDialog;
    private FrameLayout mLoadingLayout;
    private ImageView mLoadingImg;
    /**
     * Spinner animation, built lazily on the first showLoadingLayout call and then reused.
     */
    private RotateAnimation mRotateAnimation;
    private VideoBroadcaseView mVideoBroadcaseView;
    /**
     * Rebuilt on every showGoodsList and set to null by hideGoodsList, so a non-null value means a
     * list was shown and not yet cleared.
     */
    private VideoGoodslistDialog mVideoGoodslistDialog;
    private CourseVideoShareView mCourseVideoShareView;
    /**
     * Registered only when the login or purchase check passes; onDestroy unregisters it only if it
     * exists.
     */
    private NetworkReceiver mReceiver;

    //标记是否有刘海屏
    private boolean mHaveDisplayCutout;
    /**
     * Captured at the first global layout and used as the inset for cutout screens.
     */
    private int mStatusBarHeight;

    /**
     * Applies the full-screen window flags as a side effect, before handing back the layout
     * resource.
     */
    @Override
    public int setLayoutId() {
        setFullScreen();
        return R.layout.bangxue_activity_liveorplayback_cc;
    }

    @Override
    public void initViews() {
        // Keeps the screen on for playback.
        SoftHideKeyBoardUtil.assistActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mContentLayout = findViewById(R.id.course_video_play_content_layout);
        mDragView = findViewById(R.id.im_drag_view_cc);
        mFrameLayoutVideo = findViewById(R.id.fl_liveplaybackcc_top);
        mVideoOperateView = findViewById(R.id.cc_live_topoperate_layout);
        mInstructGoodView = findViewById(R.id.cc_live_instruct_good);
        mLoadingLayout = findViewById(R.id.fl_liveplaybackcc_loadinglayout);
        mLoadingImg = findViewById(R.id.iv_cclive_loading);
        mVideoBroadcaseView = findViewById(R.id.fl_liveplaybackcc_broadcast);
        mCourseVideoShareView =  findViewById(R.id.cc_live_share_view);
        // Portrait sizing with isInitScreenWidthAndHeight true, so no analytics event is sent. The
        // cutout flag is still false here, so the raw display metrics are used.
        resetVideoSize(false, true);
        initDragViewPosition();
        showDragView(true);
    }

    /**
     * 拖拽模块
     */
    void initDragViewPosition() {
        // Pins the drag view to the right edge just under the video frame, which matches the
        // portrait branch of resetVideoSize. For example, screenWidth 1080 and view width 200 give
        // leftMargin 880.
        RelativeLayout.LayoutParams rLayoutParams = (RelativeLayout.LayoutParams) mDragView.getLayoutParams();
        rLayoutParams.leftMargin = screenWidth - rLayoutParams.width;
        rLayoutParams.topMargin = mFrameLayoutVideo.getLayoutParams().height;
        mDragView.setLayoutParams(rLayoutParams);
    }

    @Override
    public String setUmengAnalyze() {
        // Returns the page label for analytics: one text for live, another for replay.
        return mLiveOrPlayBackController.isLive() ? "直播" : "回放";
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Passes focus changes on to the chat fragment once it exists.
        super.onWindowFocusChanged(hasFocus);
        if (mChatFragment != null) {
            mChatFragment.onWindowActivityFocusHaveChanged(hasFocus);
        }
    }

    public void setFullScreen() {
        // Below Lollipop the window is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Lays content behind the status and navigation bars and hides both; sticky immersive mode
        // lets a swipe reveal them briefly.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN// hide status bar  隐藏状态栏
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  //隐藏导航栏  NavigationBar
        );
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        // On P and above the window may draw into the short-edge cutout. This is why
        // refreshScreenWidthAndHeight later insets the content by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches from the controller and unregisters the receiver before super.onDestroy.
        if (mLiveOrPlayBackController != null) {
            mLiveOrPlayBackController.detachView(this);
        }
        if(mReceiver != null){
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void initListener() {
        mDragView.setOnTouchListener(this);
        mLoadingLayout.setOnClickListener(this);
        mVideoBroadcaseView.setOnClickListener(this);

        // Root window insets are only reliable after the first layout, so cutout detection and
        // status bar height are read here rather than in initViews.
        mContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mHaveDisplayCutout = isHaveCutout();
                mStatusBarHeight = Utility.getSystemStatusBarHeight();

                // The controller may not exist yet, so a missing controller falls back to
                // portrait. Passing false for the init flag makes this call send the analytics
                // event.
                resetVideoSize(mLiveOrPlayBackController == null ? false : mLiveOrPlayBackController.isInFullScreen(), false);
                // Removes itself so the resize runs only on the first layout pass.
                mContentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void initOthers() {
        // The controller gets its display and view before it loads data support and intent data.
        // The intent is read before checkLoginOrBuyIsValid is called.
        mLiveOrPlayBackController = new CCLiveOrPlayBackController();
        mLiveOrPlayBackController.attachDisplay(new AndroidDisplay(this));
        mLiveOrPlayBackController.attachView(this);
        mLiveOrPlayBackController.initDataSupport();
        mLiveOrPlayBackController.getIntentData(getIntent());
        // The drag view's close button reports directly to the controller.
        mDragView.setOnCloseClick(mLiveOrPlayBackController);
        // When the check fails, no fragments are added and no receiver is registered, so the chat
        // fragment stays null.
        if (mLiveOrPlayBackController.checkLoginOrBuyIsValid()) {
            initFragment();
            mReceiver = new NetworkReceiver();
            registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private void initFragment() {

        // Everything is added or shown in one transaction, committed at the end.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The chat fragment is handled first because each video fragment constructor needs its
        // chat listener.
        if (mChatFragment == null) {
            mChatFragment = new CCLiveChatFragment();
            ft.add(R.id.fl_liveplaybackcc_doc, mChatFragment);
        } else {
            ft.show(mChatFragment);
        }

        // Mode selection: live wins over local, and anything else is an online replay. A fragment
        // is added on the first call and shown on later calls.
        if (mLiveOrPlayBackController.isLive()) {
            if (mViedoFragment == null) {
                mViedoFragment = new CCLiveViedoFragment(mDragView, mVideoOperateView, mChatFragment.getChatListener());
                ft.add(R.id.fl_liveplaybackcc_top, mViedoFragment);
            } else {
                ft.show(mViedoFragment);
            }
        } else if (mLiveOrPlayBackController.isLocal()) {
            if (mLocalFragment == null) {
                mLocalFragment = new CCLiveLocalReplayFragment(mDragView, mVideoOperateView, mChatFragment.getChatListener());
                ft.add(R.id.fl_liveplaybackcc_top, mLocalFragment);
            } else {
                ft.show(mLocalFragment);
            }
        } else {
            if (mVodVideoFragment == null) {
                mVodVideoFragment = new CCLiveViedoReplayFragment(mDragView, mVideoOperateView, mChatFragment.getChatListener());
                ft.add(R.id.fl_liveplaybackcc_top, mVodVideoFragment);
            } else {
                ft.show(mVodVideoFragment);
            }
        }
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // Back presses are offered to handlers in order, and the first one that consumes the press
        // stops the chain. The goods list is closed by clicking its content view rather than by
        // dismissing it directly.
        if (isGoodsListVisiable()) {
            mVideoGoodslistDialog.getContentView().performClick();
            return;
        } else if (isShareViewVisible()) {
            hideShareView();
            return;
        }
        // The chat fragment gets the next chance, for example to close something it has open, if
        // it returns true.
        if (mChatFragment != null && mChatFragment.onBackPressed()) {
            return;
        }

        // These three conditions repeat the mode choice in initFragment, so only the video
        // fragment that was actually created is asked.
        if (mLiveOrPlayBackController.isLive()) {
            if (mViedoFragment != null && mViedoFragment.onBackPressed()) {
                return;
            }
        }

        if (!mLiveOrPlayBackController.isLive() && !mLiveOrPlayBackController.isLocal()) {
            if (mVodVideoFragment != null && mVodVideoFragment.onBackPressed()) {
                return;
            }
        }

        if (!mLiveOrPlayBackController.isLive() && mLiveOrPlayBackController.isLocal()) {
            if (mLocalFragment != null && mLocalFragment.onBackPressed()) {
                return;
            }
        }

        // The activity closes only when no handler consumed the press.
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        if (mLiveOrPlayBackController != null) {
            mLiveOrPlayBackController.onViewResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mLiveOrPlayBackController != null) {
            mLiveOrPlayBackController.onViewPause();
        }
        super.onPause();
    }

    @Override
    public void changePageStatus(BaseCallBack.State state) {

    }

    @Override
    public void resetWidthHeight() {

    }

    @Override
    public void showEndPlay() {
        // Buyers see nothing when a trial reaches its end.
        if (mLiveOrPlayBackController.isBuy()) {
            return;
        }
        TwoButtonDialog dialog = new TwoButtonDialog(this);
        dialog.setTitle("即将结束试听，是否需要了解完整\"定向培优班\"课程");
        dialog.setLeftButtonText("退出试听");
        dialog.setRightButtonText("咨询课程");
        dialog.initCallBack(new TwoButtonDialog.ButtonListenner() {
            @Override
            public void cancel() {
                // Tells the controller first, then closes through the parent's onBackPressed. This
                // skips this class's handler chain, so open panels and fragments are not
                // consulted.
                mLiveOrPlayBackController.clickBack();
                BXCCLiveOrPlayBackActivity.super.onBackPressed();
            }

            @Override
            public void ok() {
                // The consult button only reports to the controller.
                mLiveOrPlayBackController.clickZX();
            }
        });
        dialog.show();
    }

    @Override
    public void showNotWifiTip() {
        // Drops any open tip and nulls the field, so the null check below always builds a new
        // dialog.
        releaseCommonTipDialog();
        if (mLiveCommonTipDialog == null) {
            mLiveCommonTipDialog = new CCLiveTipDialog(this);
        }
        mLiveCommonTipDialog.setLeftBtnContent(getString(R.string.bangxue_cclive_out_tip));
        mLiveCommonTipDialog.setRightBtnContent(getString(R.string.bangxue_cclive_continue_tip));
        mLiveCommonTipDialog.setTipContent(getString(R.string.bangxue_cclive_nowifi_tip));
        mLiveCommonTipDialog.setLiveTipDialogListener(new CCLiveTipDialog.LiveTipDialogListener() {
            @Override
            public void onLeftBtnClick() {
                mLiveOrPlayBackController.onTipOutClick();
            }

            @Override
            public void onRightBtnClick() {
                mLiveOrPlayBackController.onNoWifiContinueClick();
            }
        });
        // The tip cannot be dismissed by back or by an outside touch; the user must pick one of
        // the two buttons.
        mLiveCommonTipDialog.setCancelable(false);
        mLiveCommonTipDialog.setCanceledOnTouchOutside(false);
        mLiveCommonTipDialog.show();
    }

    @Override
    public void showNoNetworkTip() {
        // Same pattern as showNotWifiTip, except the right button asks the controller to refresh
        // after a network loss.
        releaseCommonTipDialog();
        if (mLiveCommonTipDialog == null) {
            mLiveCommonTipDialog = new CCLiveTipDialog(this);
        }
        mLiveCommonTipDialog.setLeftBtnContent(getString(R.string.bangxue_cclive_out_tip));
        mLiveCommonTipDialog.setRightBtnContent(getString(R.string.bangxue_cclive_refresh_tip));
        mLiveCommonTipDialog.setTipContent(getString(R.string.bangxue_cclive_neterror_tip));
        mLiveCommonTipDialog.setLiveTipDialogListener(new CCLiveTipDialog.LiveTipDialogListener() {
            @Override
            public void onLeftBtnClick() {
                mLiveOrPlayBackController.onTipOutClick();
            }

            @Override
            public void onRightBtnClick() {
                mLiveOrPlayBackController.onNoNetworkRefreshClick();
            }
        });
        mLiveCommonTipDialog.setCancelable(false);
        mLiveCommonTipDialog.setCanceledOnTouchOutside(false);
        mLiveCommonTipDialog.show();
    }

    @Override
    public void showNoLoginTip() {
        // Same pattern; the left button only cancels, and the right one routes to login through
        // the controller.
        releaseCommonTipDialog();
        if (mLiveCommonTipDialog == null) {
            mLiveCommonTipDialog = new CCLiveTipDialog(this);
        }
        mLiveCommonTipDialog.setLeftBtnContent(getString(R.string.bangxue_cclive_cancel_tip));
        mLiveCommonTipDialog.setRightBtnContent(getString(R.string.bangxue_cclive_gologin_tip));
        mLiveCommonTipDialog.setTipContent(getString(R.string.bangxue_cclive_nologin_tip));
        mLiveCommonTipDialog.setLiveTipDialogListener(new CCLiveTipDialog.LiveTipDialogListener() {
            @Override
            public void onLeftBtnClick() {
                mLiveOrPlayBackController.onTipCancelClick();
            }

            @Override
            public void onRightBtnClick() {
                mLiveOrPlayBackController.onGoLoginClick();
            }
        });
        mLiveCommonTipDialog.setCancelable(false);
        mLiveCommonTipDialog.setCanceledOnTouchOutside(false);
        mLiveCommonTipDialog.show();
    }

    @Override
    public void showNoBuyTip() {
        // Same pattern; the right button routes to purchase through the controller.
        releaseCommonTipDialog();
        if (mLiveCommonTipDialog == null) {
            mLiveCommonTipDialog = new CCLiveTipDialog(this);
        }
        mLiveCommonTipDialog.setLeftBtnContent(getString(R.string.bangxue_cclive_cancel_tip));
        mLiveCommonTipDialog.setRightBtnContent(getString(R.string.bangxue_cclive_gobuy_tip));
        mLiveCommonTipDialog.setTipContent(getString(R.string.bangxue_cclive_nobuy_tip));
        mLiveCommonTipDialog.setLiveTipDialogListener(new CCLiveTipDialog.LiveTipDialogListener() {
            @Override
            public void onLeftBtnClick() {
                mLiveOrPlayBackController.onTipCancelClick();
            }

            @Override
            public void onRightBtnClick() {
                mLiveOrPlayBackController.onGoBuyClick();
            }
        });
        mLiveCommonTipDialog.setCancelable(false);
        mLiveCommonTipDialog.setCanceledOnTouchOutside(false);
        mLiveCommonTipDialog.show();
    }

    @Override
    public void showInstructGood(CourseHomeLessonBean courseHomeLessonBean, int type) {
        // Type 2 shows the banner over the video and hides the chat-side one; any other type does
        // the reverse and lets the chat fragment show it.
        if (type == 2) {
            mChatFragment.hideInstructGoodView();

            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mInstructGoodView.getLayoutParams();
            // The dp margins are converted to pixels; at density 3.0, 60dp becomes 180px and the
            // 44dp right margin becomes 132px.
            rl.topMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()));
            rl.leftMargin = 0;
            rl.rightMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics()));
            rl.bottomMargin = 0;
            mInstructGoodView.setLayoutParams(rl);

            mInstructGoodView.showInstructView();
            // A null bean shows the banner with whatever content it already holds.
            if (courseHomeLessonBean != null) {
                mInstructGoodView.setCourseBean(courseHomeLessonBean);
            }
        } else {
            mInstructGoodView.hideInstructView();
            mChatFragment.showInstructGood(courseHomeLessonBean, type);
        }
    }

    @Override
    public int getChatGoodPoint() {
        // Delegates to the chat fragment, so it needs initFragment to have run.
        return mChatFragment.getGoodsPosition();
    }

    @Override
    public boolean isInstructGoodVisiable() {
        // True when either the top banner or the chat-side one is visible. Only this method guards
        // against a missing chat fragment.
        return mInstructGoodView.getVisibility() == View.VISIBLE || (mChatFragment != null && mChatFragment.isInstructGoodVisiable());
    }

    @Override
    public void hideInstructGoodView() {
        mInstructGoodView.hideInstructView();
        mChatFragment.hideInstructGoodView();
    }

    @Override
    public void showGoodsList(ArrayList<CourseHomeLessonBean> listBeens, boolean isInFullScreen) {
        // A second request while the list is showing is ignored.
        if (isGoodsListVisiable()) {
            return;
        }
        // Clears any stale instance that is no longer showing before a new one is built.
        hideGoodsList();
        mVideoGoodslistDialog = new VideoGoodslistDialog(this, listBeens, !isInFullScreen);
        // The list opens over the whole window. It receives the inverse of the full-screen flag.
        mVideoGoodslistDialog.showAtLocation(getWindow().getDecorView(), Gravity.FILL, 0, 0);
    }

    @Override
    public void hideGoodsList() {
        // Dismisses only a showing dialog, but always drops the reference, so isGoodsListVisiable
        // returns false afterwards.
        if (mVideoGoodslistDialog != null) {
            if (mVideoGoodslistDialog.isShowing()) {
                mVideoGoodslistDialog.dismiss();
            }
            mVideoGoodslistDialog = null;
        }
    }

    @Override
    public boolean isGoodsListVisiable() {
        return mVideoGoodslistDialog != null && mVideoGoodslistDialog.isShowing();
    }

    @Override
    public void showShareView(String title, String url) {
        // Does nothing if the share view was not found in the layout.
        if(mCourseVideoShareView==null){
            return;
        }
        mCourseVideoShareView.showShareView(title,url);
    }

    @Override
    public void hideShareView() {
        mCourseVideoShareView.hideShareView();
    }

    @Override
    public boolean isShareViewVisible() {
        return mCourseVideoShareView.getVisibility()==View.VISIBLE;
    }

    @Override
    public void hideSoftInput() {
        // Tells the chat fragment that the soft keyboard is no longer shown.
        mChatFragment.setIsShowSoftInput(false);
    }

    @Override
    public void closeAllNetWordTipDialog() {
        releaseCommonTipDialog();
    }

    private void releaseCommonTipDialog() {
        // Safe to call repeatedly: it dismisses only a showing dialog, and the field is null
        // afterwards.
        if (mLiveCommonTipDialog != null && mLiveCommonTipDialog.isShowing()) {
            mLiveCommonTipDialog.dismiss();
        }
        mLiveCommonTipDialog = null;
    }

    @Override
    public void showLoadingLayout(boolean isShow) {
        // Builds a one-second linear full turn around the image centre. A repeat count of -1
        // repeats it indefinitely.
        if (mRotateAnimation == null) {
            mRotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation.setDuration(1000);
            mRotateAnimation.setRepeatCount(-1);
            mRotateAnimation.setInterpolator(new LinearInterpolator());
            mRotateAnimation.setFillAfter(true);
        }
        if (isShow) {
            mLoadingLayout.setVisibility(View.VISIBLE);
            mLoadingImg.startAnimation(mRotateAnimation);
        } else {
            // The animation is cleared before the layout is hidden, so it does not keep running
            // while out of sight.
            mLoadingImg.clearAnimation();
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String message) {
        // Null or empty messages produce no toast.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        toast(message);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Usable screen size in pixels, recomputed by every resetVideoSize call; onTouch clamps the
     * drag view to it.
     */
    int screenWidth;
    int screenHeight;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape counts as full screen. Views are resized before super and before the
        // controller is told.
        resetVideoSize(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE, false);
        super.onConfigurationChanged(newConfig);
        if (mChatFragment != null) {
            // Sends the chat fragment a back press, as on a user back press, and marks the soft
            // keyboard as hidden.
            mChatFragment.onBackPressed();
            mChatFragment.setIsShowSoftInput(false);
        }
        if (mLiveOrPlayBackController != null) {
            mLiveOrPlayBackController.onFullScreenChange(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }

    }

    /**
     * 重置视频大小，适配刘海屏
     */
    private void resetVideoSize(boolean isfullscreen, boolean isInitScreenWidthAndHeight) {
        //计算屏幕宽高
        refreshScreenWidthAndHeight(isfullscreen);

        // Full screen: the video fills the parent and the drag view sits in the bottom-right
        // corner. With screenWidth 2250, screenHeight 1080 and a 200x150 view, the margins are
        // 2050 and 930.
        if (isfullscreen) {
            // Analytics events are skipped only for the initial sizing call from initViews.
            if (!isInitScreenWidthAndHeight) {
                GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_tab, "full");
            }
            ViewGroup.LayoutParams lp = mFrameLayoutVideo.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mFrameLayoutVideo.setLayoutParams(lp);
            RelativeLayout.LayoutParams rLayoutParams = (RelativeLayout.LayoutParams) mDragView.getLayoutParams();
            rLayoutParams.leftMargin = screenWidth - rLayoutParams.width;
            rLayoutParams.topMargin = screenHeight - rLayoutParams.height;
            mDragView.setLayoutParams(rLayoutParams);
        } else {
            if (!isInitScreenWidthAndHeight) {
                GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_tab, "banping");
            }

            ViewGroup.LayoutParams lp = mFrameLayoutVideo.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // 16:9 height plus one pixel, using integer division. screenWidth 1080 gives 1080*9/16
            // = 607, then 608.
            lp.height = screenWidth * 9 / 16 + 1;
            mFrameLayoutVideo.setLayoutParams(lp);

            // The drag view is placed right-aligned, directly under the video.
            RelativeLayout.LayoutParams rLayoutParams = (RelativeLayout.LayoutParams) mDragView.getLayoutParams();
            rLayoutParams.leftMargin = screenWidth - rLayoutParams.width;
            rLayoutParams.topMargin = mFrameLayoutVideo.getLayoutParams().height;
            mDragView.setLayoutParams(rLayoutParams);

        }
    }

    /**
     * Raw screen coordinates of the previous touch event, so each move applies only the distance
     * since that event.
     */
    int lastX;
    int lastY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // When the controller forbids dragging, the touch is ignored. A missing controller still
        // allows it.
        if (mLiveOrPlayBackController != null && !mLiveOrPlayBackController.isCanDrag()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx =(int) event.getRawX() - lastX;
                int dy =(int) event.getRawY() - lastY;

                // New edges are computed from the delta. The bottom edge is not tracked because
                // the vertical clamp works on top alone.
                int l = v.getLeft() + dx;
                int r = v.getRight() + dx;
                int t = v.getTop() + dy;
                //下面判断移动是否超出屏幕
                if (l < 0) {
                    l = 0;
                    r = l + v.getWidth();
                }

                // Right-edge clamp: with screenWidth 1080, width 200 and a computed left of 900,
                // right would be 1100, so right becomes 1080 and left becomes 880.
                if (r > screenWidth) {
                    r = screenWidth;
                    l = r - v.getWidth();
                }

                if (t < 0) {
                    t = 0;
                }

                // Keeps the whole view above the bottom edge of the usable height.
                if (t > screenHeight - v.getHeight()) {
                    t = screenHeight - v.getHeight();
                }

                // The position is stored as margins, so the view must sit in a RelativeLayout.
                RelativeLayout.LayoutParams rLayoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                rLayoutParams.leftMargin = l;
                rLayoutParams.topMargin = t;

                v.setLayoutParams(rLayoutParams);
                // Resets the reference point so the next move measures from here.
                lastX =(int) event.getRawX();
                lastY =(int) event.getRawY();
                break;
        }
        // Returns false so the touch is not consumed and the view's own handling, such as its
        // close click, still runs.
        return false;
    }

    @Override
    public void showDragView(boolean isShow) {
        // Animates only when the visibility actually changes, so repeated calls do not restart the
        // fade.
        if (isShow && mDragView.getVisibility() != View.VISIBLE) {
            mDragView.setVisibility(View.VISIBLE);
            mDragView.startAnimation(getAlphaAnimation(0.0f, 1.0f, true));

        } else if (!isShow && mDragView.getVisibility() == View.VISIBLE) {
            // The fade-out does not keep its final alpha, so the view's alpha is back to normal
            // when it is shown again.
            mDragView.startAnimation(getAlphaAnimation(1.0f, 0.0f, false));
            mDragView.setVisibility(View.INVISIBLE);
        }
    }

    private AlphaAnimation getAlphaAnimation(float fromAlpha, float toAlpha, boolean isFillAfter) {
        // A 300 ms fade between the two alpha values.
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setFillAfter(isFillAfter);
        animation.setDuration(300);
        return animation;
    }

    public LiveOrVodDataSupport getDataSupport() {
        // Passes through to the controller, so it needs initOthers to have run.
        return mLiveOrPlayBackController.getLiveOrVodDataSupport();
    }

    public void haveReceiveInstructGood(CourseHomeLessonBean bean) {
        // Received instruct goods go to the controller, which decides how they are shown.
        mLiveOrPlayBackController.haveReceiveInstructGood(bean);
    }

    public void haveReceiveBroadcast(ArrayList<String> strs) {
        // Passes the broadcast texts to the broadcast view.
        mVideoBroadcaseView.setInfos(strs);
    }

    @Override
    public void onClick(View v) {
        // Fast repeated clicks are dropped but are still reported to the click tracker.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Only the broadcast view has a branch here. Loading-layout clicks reach this method, do
        // nothing beyond tracking, and so the overlay absorbs taps.
        if (v.getId() == R.id.fl_liveplaybackcc_broadcast) {
            if (mLiveOrPlayBackController != null) {
                mLiveOrPlayBackController.onBarrageClick();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 重新计算屏幕宽高
     * @param isfullscreen
     */
    private void refreshScreenWidthAndHeight(boolean isfullscreen) {
        // Without a cutout, the display metrics are the final size.
        DisplayMetrics dm = Utility.getSystemDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        if (!mHaveDisplayCutout) {
            return;
        }
        // With a cutout, the content is inset by the status bar height: at the top in portrait, at
        // the left in landscape. The same amount is subtracted from the usable size. For a
        // 1080x2340 portrait screen with an 80px status bar, screenHeight becomes 2260.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContentLayout.getLayoutParams();
        layoutParams.topMargin = isfullscreen ? 0 : mStatusBarHeight;
        layoutParams.leftMargin = isfullscreen ? mStatusBarHeight : 0;

        screenHeight = screenHeight - layoutParams.topMargin;
        screenWidth = screenWidth - layoutParams.leftMargin;
    }

    /**
     * 判断是否有刘海屏
     * @return
     */
    private boolean isHaveCutout() {
        // Cutout information exists only from P onward.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }

        DisplayCutout displayCutout = null;

        // Root insets are null before the decor view is attached, which then counts as no cutout.
        WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
        if (windowInsets != null) {
            displayCutout = windowInsets.getDisplayCutout();
        }
        // A cutout counts only when it reports at least one bounding rectangle.
        return displayCutout != null && displayCutout.getBoundingRects() != null && displayCutout.getBoundingRects().size() > 0;
    }
}
