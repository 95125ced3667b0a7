/*
 * Drives a live or replay playback screen through a CCLiveOrPlayBackCallBack view and a shared
 * TBusManager event bus. It reads launch extras into its own flags and a LiveOrVodDataSupport, and
 * for replays checks whether a downloaded copy exists. It gates playback on login, purchase or
 * trial, turns bus messages into view calls, and re-posts playback command codes. initDataSupport
 * must run before getIntentData, and attachView before any bus event, since both paths use those
 * objects. The pause, full-screen and local flags are shared between the event handlers and the
 * view callbacks.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tortavex.xue.model.bean.CourseHomeLessonBean;
import com.tortavex.xue.model.bean.VideoCacheBean;
import com.tortavex.xue.model.datasupport.LiveOrVodDataSupport;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.util.DownloadUtil;
import com.tortavex.xue.presenter.viewaction.CCLiveOrPlayBackAction;
import com.tortavex.xue.presenter.viewcallback.CCLiveOrPlayBackCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.custom.CCLiveDragView;
import com.melrinia.kybaseapp.ArouterTurn;
import com.squareup.otto.Subscribe;
import com.garrora.statistics.GAHelper;

import java.io.File;

/**
 * 直播和回放的逻辑处理器
 */

public class CCLiveOrPlayBackController extends BaseController<CCLiveOrPlayBackCallBack> implements CCLiveOrPlayBackAction, CCLiveDragView.OnCloseClick {

    /**
     * Positions passed to showInstructGood: full screen always uses TOP, otherwise the chat view's
     * position is used, or BOTTOM when it reports 0.
     */
    public static final int INSTRUCT_GOOD_POSITION_TOP = 2;
    public static final int INSTRUCT_GOOD_POSITION_RIGHT = 3;
    public static final int INSTRUCT_GOOD_POSITION_BOTTOM = 4;
    /**
     * Intent extra keys read by getIntentData; ISLIVE and ISLOCAL are booleans, ISBUY and ISTRY
     * are strings compared with "1", and the rest are strings forwarded to the data support.
     */
    public static final String CCLIVE_ISLIVE = "CCLIVE_ISLIVE";
    public static final String CCLIVE_USERID = "CCLIVE_USERID";
    public static final String CCLIVE_ROOMID = "CCLIVE_ROOMID";
    public static final String CCLIVE_LIVEID = "CCLIVE_LIVEID";
    public static final String CCLIVE_RECORDID = "CCLIVE_RECORDID";
    public static final String CCLIVE_ISLOCAL = "CCLIVE_ISLOCAL";
    public static final String CCLIVE_TOKEN = "CCLIVE_TOKEN";
    public static final String CCLIVE_ISBUY = "CCLIVE_ISBUY";
    public static final String CCLIVE_ISTRY = "CCLIVE_ISTRY";
    public static final String CCLIVE_ADVICEURL = "CCLIVE_ADVICEURL";
    public static final String CCLIVE_BUYURL = "CCLIVE_BUYURL";
    public static final String CCLIVE_SATISFIEDURL = "CCLIVE_SATISFIEDURL";
    public static final String COURSE_GID = "COURSE_GID";
    public static final String COURSE_LESSIONID = "COURSE_LESSIONID";
    /**
     * Defaults to true, so an intent without CCLIVE_ISLIVE is treated as live.
     */
    private boolean mIsLive = true;
    private boolean mIsBuy = false;
    private boolean mIsTry = false;
    /**
     * While paused, network handlers still update the tips but do not post playback commands.
     */
    private boolean mIsViewPause = false;
    /**
     * Can also become true inside isLocalFileValid when a cached replay is found, even if the
     * intent did not ask for local playback.
     */
    private boolean mIsLocal = false;
    private boolean mIsInFullScreen;
    private CCLiveOrPlayBackCallBack mLiveOrPlayBackCallBack;
    private LiveOrVodDataSupport mLiveOrVodDataSupport;
    /**
     * Kept so that onFullScreenChange can show the same card again at the new position.
     */
    private CourseHomeLessonBean mLastCourseHomeLessonBean;
    /**
     * Cleared on the first small-window event in live mode, so only that first automatic open
     * skips the analytics event.
     */
    private boolean mIsLiveAutoShowDrag = true;
    /**
     * Runs the delayed auto-hide on the main thread; detachView drops any pending hide.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void attachView(CCLiveOrPlayBackCallBack liveOrPlayBackCallBack) {
        mLiveOrPlayBackCallBack = liveOrPlayBackCallBack;
        // Registers the @Subscribe handler; detachView must unregister it, or the bus keeps
        // delivering to a detached controller.
        TBusManager.getBus().register(this);
    }

    /**
     * 判断用户是否登陆
     */
    private boolean isUserLogin() {
        return ArouterTurn.getLoginService().isUserLogin();
    }

    @Override
    public void detachView(CCLiveOrPlayBackCallBack liveOrPlayBackCallBack) {
        TBusManager.getBus().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void attachDisplay(AndroidDisplay display) {
        this.display = display;
    }

    @Subscribe
    public void onEventMessage(Message message) {
        // Dispatches on the message code; other components post Message objects on the same bus.
        switch (message.what) {
            case 65:
                mLiveOrPlayBackCallBack.showEndPlay();
                break;
            // 网络已连接
            case 34:
                // Local playback needs no network, so all network-change codes are ignored.
                if (mIsLocal) {
                    break;
                }
                mLiveOrPlayBackCallBack.closeAllNetWordTipDialog();
                // While paused, the tip dialogs are closed but no resume command is sent.
                if (mIsViewPause) {
                    break;
                }
                // Posts 2001, the same code onNoWifiContinueClick sends.
                Message message1 = Message.obtain();
                message1.what = 2001;
                TBusManager.getBus().post(message1);
                break;
            // 移动网络
            case 35:
                if (mIsLocal) {
                    break;
                }
                mLiveOrPlayBackCallBack.showNotWifiTip();
                if (mIsViewPause) {
                    break;
                }
                // Both mobile network and disconnection post 2003.
                Message message2 = Message.obtain();
                message2.what = 2003;
                TBusManager.getBus().post(message2);
                break;
            // 网络断开
            case 36:
                if (mIsLocal) {
                    break;
                }
                mLiveOrPlayBackCallBack.showNoNetworkTip();
                if (mIsViewPause) {
                    break;
                }
                Message message3 = Message.obtain();
                message3.what = 2003;
                TBusManager.getBus().post(message3);
                break;
            case 1021:
                mLiveOrPlayBackCallBack.resetWidthHeight();
                break;
            case 2009:
                mLiveOrPlayBackCallBack.showLoadingLayout(true);
                break;
            case 2010:
                mLiveOrPlayBackCallBack.showLoadingLayout(false);
                break;
            // 显示小窗
            case 1024:
                // In live mode the first 1024 only clears the flag; every later one, and every one
                // in replay mode, sends the "open" event.
                if (isLive() && mIsLiveAutoShowDrag) {
                    mIsLiveAutoShowDrag = false;
                } else {
                    GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_small, "open");
                }
                mLiveOrPlayBackCallBack.showDragView(true);
                break;
            // 关闭小窗
            case 1023:
                GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_small, "close");
                mLiveOrPlayBackCallBack.showDragView(false);
                break;
            case 2011:
                mLiveOrPlayBackCallBack.hideInstructGoodView();
                break;
            case 2012:
                GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_course, mIsInFullScreen ? "fullscreen" : "normalscreen");
                showGoodsList();
                break;
            case 2013:
                // A title that is not a String becomes "".
                mLiveOrPlayBackCallBack.showShareView(message.obj instanceof String ? (String) message.obj : "", mLiveOrVodDataSupport.getmShareUrl());
                break;
            default:
                break;
        }
    }

    private void showGoodsList() {
        // A null or empty goods list shows nothing and leaves the instruct card as it is.
        if (mLiveOrVodDataSupport.getmGoodsList() == null || mLiveOrVodDataSupport.getmGoodsList().size() == 0) {
            return;
        }
        mLiveOrPlayBackCallBack.hideInstructGoodView();
        mLiveOrPlayBackCallBack.hideSoftInput();
        mLiveOrPlayBackCallBack.showGoodsList(mLiveOrVodDataSupport.getmGoodsList(), mIsInFullScreen);
    }

    @Override
    public void getIntentData(Intent intent) {
        // Requires initDataSupport first; otherwise every setter below hits a null data support.
        mIsLive = intent.getBooleanExtra(CCLIVE_ISLIVE, true);
        mLiveOrVodDataSupport.setmCCUserID(intent.getStringExtra(CCLIVE_USERID));
        mLiveOrVodDataSupport.setmCCRoomID(intent.getStringExtra(CCLIVE_ROOMID));
        mLiveOrVodDataSupport.setmCCLiveID(intent.getStringExtra(CCLIVE_LIVEID));
        mLiveOrVodDataSupport.setmCCRecordID(intent.getStringExtra(CCLIVE_RECORDID));
        mLiveOrVodDataSupport.setAdvurl(intent.getStringExtra(CCLIVE_ADVICEURL));
        mLiveOrVodDataSupport.setmSatisfiedUrl(intent.getStringExtra(CCLIVE_SATISFIEDURL));
        // Only the exact string "1" counts; null, "true" or "0" all give false.
        mIsBuy = TextUtils.equals(intent.getStringExtra(CCLIVE_ISBUY), "1") ? true : false;
        mIsTry = TextUtils.equals(intent.getStringExtra(CCLIVE_ISTRY), "1") ? true : false;
        mLiveOrVodDataSupport.setmCCViewerToken(intent.getStringExtra(CCLIVE_TOKEN));
        mLiveOrVodDataSupport.setmBuyUrl(intent.getStringExtra(CCLIVE_BUYURL));
        mIsLocal = intent.getBooleanExtra(CCLIVE_ISLOCAL, false);
        mLiveOrVodDataSupport.setGid(intent.getStringExtra(COURSE_GID));
        mLiveOrVodDataSupport.setLessonid(intent.getStringExtra(COURSE_LESSIONID));

        // The cache check applies only to replays.
        if (!isLive()) {
            // Launched for local playback but the cache is gone: tell the user and close the
            // screen without further setup.
            if (mIsLocal && !isLocalFileValid()) {
                mLiveOrPlayBackCallBack.showMessage("缓存文件丢失,请检查缓存路径或重新下载");
                mLiveOrPlayBackCallBack.getActivity().finish();
                return;
            }
            // isLocalFileValid has already switched mIsLocal on and set the local path, so this
            // only informs the user.
            if (!mIsLocal && isLocalFileValid()) {
                mLiveOrPlayBackCallBack.showMessage("检测到本地缓存文件，将转到本地缓存播放");
            }
        }

    }

    /**
     * 用于判断本地文件是否有效
     */
    private boolean isLocalFileValid() {
        // Looked up by the data support's local replay id, so the ids from the intent must already
        // be set.
        VideoCacheBean videoCacheBean = DBManager.checkVideoDownloadBean(mLiveOrVodDataSupport.getCCLocalReplayID());
        if (videoCacheBean == null) {
            return false;
        }
        String filePath = videoCacheBean.getPath();
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        // The existence check is done on the unzip directory derived from the stored path, while
        // setLocalPath below receives the stored path itself.
        String filePath2 = DownloadUtil.getUnzipDir(new File(filePath));
        File file = new File(filePath2);
        boolean fileExist = file.exists();
        if (fileExist) {
            mIsLocal = true;
            mLiveOrVodDataSupport.setLocalPath(filePath);
        }
        return fileExist;
    }

    @Override
    public void clickBack() {
        // Back is not handled here; code 1027 is posted for another subscriber to act on.
        Message message = Message.obtain();
        message.what = 1027;
        TBusManager.getBus().post(message);
    }

    @Override
    public void onNoWifiContinueClick() {
        Message message = Message.obtain();
        message.what = 2001;
        TBusManager.getBus().post(message);
    }

    @Override
    public void onNoNetworkRefreshClick() {
        Message message = Message.obtain();
        // 2002 asks playback to retry after the no-network tip.
        message.what = 2002;
        TBusManager.getBus().post(message);
    }

    @Override
    public void onTipOutClick() {
        mLiveOrPlayBackCallBack.getActivity().finish();
    }

    @Override
    public void onTipCancelClick() {
        mLiveOrPlayBackCallBack.getActivity().finish();
    }

    @Override
    public void onGoLoginClick() {
        // The login screen is opened and this screen is closed, so playback restarts from scratch
        // after login.
        AndroidDisplay.gotoLoginActivity();
        mLiveOrPlayBackCallBack.getActivity().finish();
    }

    @Override
    public void onGoBuyClick() {
        display.gotoBrowserActivity(mLiveOrVodDataSupport.getmBuyUrl());
        mLiveOrPlayBackCallBack.getActivity().finish();
    }

    @Override
    public boolean checkLoginOrBuyIsValid() {
        // A trial always passes. Otherwise, logged in and bought returns true; logged in but not
        // bought shows the buy tip and returns false; not logged in shows the login tip and
        // returns false.
        if (isUserLogin()) {
            if (mIsTry) {
                return true;
            }
            if (!isBuy()) {
                mLiveOrPlayBackCallBack.showNoBuyTip();
                return false;
            }
            return true;
        } else {
            if (mIsTry) {
                return true;
            }
            mLiveOrPlayBackCallBack.showNoLoginTip();
            return false;
        }
    }

    @Override
    public void onViewPause() {
        mIsViewPause = true;
    }

    @Override
    public void onViewResume() {
        mIsViewPause = false;
    }

    @Override
    public void onFullScreenChange(boolean isInFullScreen) {
        mIsInFullScreen = isInFullScreen;
        // When the instruct card is hidden, only the flag is updated and nothing is redrawn.
        if (!mLiveOrPlayBackCallBack.isInstructGoodVisiable()) {
            return;
        }

        int instructPosition;
        if (mIsInFullScreen) {
            instructPosition = INSTRUCT_GOOD_POSITION_TOP;
        } else {
            // A chat position of 0 falls back to BOTTOM; any other value is used as the position
            // directly.
            int chatPosition = mLiveOrPlayBackCallBack.getChatGoodPoint();
            if (chatPosition == 0) {
                instructPosition = INSTRUCT_GOOD_POSITION_BOTTOM;
            } else {
                instructPosition = chatPosition;
            }
        }

        mLiveOrPlayBackCallBack.showInstructGood(mLastCourseHomeLessonBean, instructPosition);
        //全屏时两秒后自动隐藏
        if (mIsInFullScreen) {
            // Hides the card after 2000 ms only if the activity is not finishing and the screen is
            // still full; leaving full screen within 2 s keeps the card.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLiveOrPlayBackCallBack.getActivity().isFinishing()) {
                        return;
                    }
                    if (mIsInFullScreen) {
                        mLiveOrPlayBackCallBack.hideInstructGoodView();
                    }
                }
            }, 2000);
        }
    }

    @Override
    public void haveReceiveInstructGood(CourseHomeLessonBean courseHomeLessonBean) {
        // Null is ignored, so the previously stored bean stays in place.
        if (courseHomeLessonBean == null) {
            return;
        }

        int instructPosition;
        if (mIsInFullScreen) {
            instructPosition = INSTRUCT_GOOD_POSITION_TOP;
        } else {
            int chatPosition = mLiveOrPlayBackCallBack.getChatGoodPoint();
            if (chatPosition == 0) {
                instructPosition = INSTRUCT_GOOD_POSITION_BOTTOM;
            } else {
                instructPosition = chatPosition;
            }
        }
        // Stored after the position is chosen, so a later full-screen change can show this card
        // again.
        mLastCourseHomeLessonBean = courseHomeLessonBean;
        mLiveOrPlayBackCallBack.showInstructGood(courseHomeLessonBean, instructPosition);

    }

    @Override
    public void onBarrageClick() {
        GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_broadcast, "click");
        showGoodsList();
    }

    @Override
    public boolean isCanDrag() {
        // Dragging the small window is allowed only in full screen.
        return mIsInFullScreen;
    }

    @Override
    public boolean isInFullScreen() {
        return mIsInFullScreen;
    }

    @Override
    public void onClickClose() {
        // This controller's own 1023 handler also receives this message, so it logs "close" and
        // hides the view in addition to the direct calls below.
        Message message = Message.obtain();
        message.what = 1023;
        TBusManager.getBus().post(message);
        GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_operate, "close_dragwindow");
        mLiveOrPlayBackCallBack.showDragView(false);
    }

    public boolean isBuy() {
        return mIsBuy;
    }


    public boolean isLive() {
        return mIsLive;
    }

    public boolean isLocal() {
        return mIsLocal;
    }

    /**
     * 用于界面获取数据支持
     */
    public LiveOrVodDataSupport getLiveOrVodDataSupport() {
        return mLiveOrVodDataSupport;
    }

    /**
     * 初始化DataSupport
     */
    public void initDataSupport() {
        // Must be called before getIntentData and before any bus event that reads the goods list
        // or share URL.
        mLiveOrVodDataSupport = new LiveOrVodDataSupport();
    }

    public void clickZX() {
        // Opens the advice URL that getIntentData stored from CCLIVE_ADVICEURL.
        display.gotoBrowserActivity(mLiveOrVodDataSupport.getAdvurl());
    }
}
