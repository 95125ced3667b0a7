/*
 * Runs the live-class screen: it checks the network, logs into a live room through the DWLive
 * singleton, builds a DWLivePlayer, and starts the stream once both the player and a video surface
 * exist. SDK callbacks come from DWLiveLoginListener and DWLiveListener and are reposted to a
 * main-looper Handler, which then drives the view through CCLiveVideoCallBack. The same Handler
 * runs a 5-second auto-hide for the operate layout, the barrage poll every 3 seconds and some
 * delayed retries; detachView cancels all of them. Integer-coded Message objects on the
 * TBusManager bus go both ways: other components send play, stop, network and RTC commands to
 * onEvent, and the controller posts loading, drag-view, full-screen and share events. The flags
 * mIsViewPause, isOnResumeStart and mIsRtc together decide whether a start request is issued.
 */
package com.tortavex.xue.presenter.controller;

import android.Manifest;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseHomeLessonBean;
import com.tortavex.xue.model.bean.VideoBroadcastLiveResponse;
import com.tortavex.xue.model.bean.VideoCourseListResponse;
import com.tortavex.xue.model.bean.VideoReplayNoticeResponse;
import com.tortavex.xue.model.datacallback.CourseVideoPlayDataCallBack;
import com.tortavex.xue.model.datasupport.LiveOrVodDataSupport;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.util.CommonUtils;
import com.tortavex.xue.presenter.util.VideoGoodsUtils;
import com.tortavex.xue.presenter.viewaction.CCLiveVideoAction;
import com.tortavex.xue.presenter.viewcallback.CCLiveVideoCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.activity.BXCCLiveOrPlayBackActivity;
import com.tortavex.xue.view.dialog.CCLineChangeDialog;
import com.tortavex.xue.view.listener.OnCCLiveChatListener;
import com.tortavex.xue.view.listener.VideoOperateListener;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.DWLivePlayer;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.listener.LiveChangeSourceListener;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.BroadCastAction;
import com.bokecc.sdk.mobile.live.pojo.BroadCastMsg;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.LiveLineInfo;
import com.bokecc.sdk.mobile.live.pojo.LiveQualityInfo;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeRankInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo;
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireStatisInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.SettingInfo;
import com.bokecc.sdk.mobile.live.pojo.TeacherInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.util.HttpUtil;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
import com.daldaza.permission.PermissionHelper;
import com.daldaza.permission.PermissionRequester;
import com.daldaza.permission.PermissionTipDialog;
import com.daldaza.util.Utility;
import com.daldaza.widget.CommonDialog;
import com.squareup.otto.Subscribe;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Serves as the screen's action handler, the data callback for goods and barrage responses, the
 * line-picker listener, and the player's prepared and size listener. attachDisplay must run before
 * attachView, because attachView's network check reads display.
 */
public class CCLiveVideoController extends BaseController<CCLiveVideoCallBack> implements CCLiveVideoAction, CourseVideoPlayDataCallBack, CCLineChangeDialog.OnLineChange, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnVideoSizeChangedListener, VideoOperateListener {
    //ppt
    private final int STATE_PPT = 0;
    //视频
    private final int STATE_VIDEO = 1;
    //现在状态
    private int mState = STATE_VIDEO;

    /**
     * Stays null until onLoginSuccess builds it. continuePlayVideo treats "logged in but still
     * null" as the signal to rebuild the player.
     */
    private DWLivePlayer mDWLivePlayer;
    //动态线路
    private List<Integer> mPlayLines;
    /**
     * Taken from the hosting activity in attachView. It supplies the room ID, user ID, viewer
     * token and lesson ID, and it carries the goods, barrage and watch-duration requests.
     */
    private LiveOrVodDataSupport mLiveOrVodDataSupport;
    private CCLiveVideoCallBack mLiveVideoCallBack;
    //视频宽高
    private int mVideoWidth, mVideoHeight;
    /**
     * Assigned only in surfaceReady. onViewResume checks isValid before it reuses this surface.
     */
    private Surface mCurrentVideoSurface;
    //是否显示拖动
    private boolean mIsShowDragView = true;
    /**
     * Wall-clock milliseconds at the latest PLAYING status. Zero means playback never started, and
     * sendScanDurationTime then reports nothing.
     */
    private long mStartTimeForCount;
    //是否上报过数据
    private boolean mIsHaveSendDuration;
    //聊天
    private OnCCLiveChatListener mOnCCLiveChatListener;
    //当退到后台的时候，onresume会自动重试，后台回来的时候 标记
    private boolean isOnResumeStart = false;


    private boolean mIsHaveReceiveHistoryChatMessage = false;
    //分享
    private String mShareUrl;
    //商品
    private VideoGoodsUtils mVideoGoodsUtils = new VideoGoodsUtils();

    //是否登录成功过
    private boolean mIsLoginSuccess = false;

    /**
     * The order of steps matters here. The view callback is stored first because checkNetWorkStats
     * reads it. Registering as the data callback routes the goods, share and barrage responses
     * back to this class. Bus registration enables onEvent. The view is reset to its idle state
     * before the network check, which may start login at once.
     */
    @Override
    public void attachView(CCLiveVideoCallBack liveVideoCallBack) {
        mLiveVideoCallBack = liveVideoCallBack;
        // Requires the activity to be a BXCCLiveOrPlayBackActivity; any other activity type throws
        // ClassCastException at this cast.
        mLiveOrVodDataSupport = ((BXCCLiveOrPlayBackActivity) liveVideoCallBack.getNowActivity()).getDataSupport();
        mLiveOrVodDataSupport.setCourseVideoPlayDataCallBack(this);
        TBusManager.getBus().register(this);
        liveVideoCallBack.showBg(true);
        liveVideoCallBack.setLivePlayStatusTip(false, false);
        liveVideoCallBack.setShowOperateLayout(false, false, false);
        checkNetWorkStats();
        // The result arrives later in setVideoGoodsAndShareResponse. It fills mShareUrl and the
        // instruct goods used to filter chat.
        mLiveOrVodDataSupport.getVideoGoodsAndShare(mLiveOrVodDataSupport.getLessonid());
    }

    /**
     * On wifi it continues playback directly. On another connected network it posts bus code 35,
     * and with no connection it posts code 36; neither of those two paths starts playback here.
     * Bus code 2002 runs this check again.
     */
    private void checkNetWorkStats() {
        if (!mLiveVideoCallBack.isViewValid()) {
            return;
        }
        if (CommonUtils.isNetWorkConnected(display.getContext())) {
            if (CommonUtils.getWifiOr2gOr3G(display.getContext()).equals("wifi")) {
                continuePlayVideo();
            } else {
                Message message = Message.obtain();
                message.what = 35;
                TBusManager.getBus().post(message);
            }
        } else {
            Message message = Message.obtain();
            message.what = 36;
            TBusManager.getBus().post(message);
        }
    }

    /**
     * Unregistering first stops further bus commands from arriving.
     * removeCallbacksAndMessages(null) then drops every pending runnable on mHandler: the
     * auto-hide, the barrage poll, the delayed full-screen exit, the played-time retry and any SDK
     * callbacks not yet run. The watch time is reported last, and this does nothing if it was
     * already sent.
     */
    @Override
    public void detachView(CCLiveVideoCallBack liveVideoCallBack) {
        TBusManager.getBus().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        if (mLiveOrVodDataSupport != null) {
            mLiveOrVodDataSupport.cancelLiveBroadcast(null);
        }
        sendScanDurationTime();
    }

    @Override
    public void attachDisplay(AndroidDisplay display) {
        this.display = display;
    }

    /**
     * 初始化参数
     */
    public void initInitParam() {
        // 开启日志
        HttpUtil.LOG_LEVEL = HttpUtil.HttpLogLevel.DETAIL;
        // Builds the login from the data support's room ID, user ID and viewer token, plus the
        // user name from the login service.
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(mLiveOrVodDataSupport.getmCCRoomID());
        loginInfo.setUserId(mLiveOrVodDataSupport.getmCCUserID());
        loginInfo.setViewerName(ArouterTurn.getLoginService().getUName());
        loginInfo.setViewerToken(mLiveOrVodDataSupport.getmCCViewerToken());
        // Login parameters must be set before startLogin so that the result reaches
        // mDWLiveLoginListener.
        DWLive.getInstance().setDWLiveLoginParams(mDWLiveLoginListener, loginInfo);
        DWLive.getInstance().startLogin();
        // Posts the loading-show code. It is hidden again in onLoginSuccess on success, or in
        // handleException on failure.
        sendLoadingEvent(true);
        mLiveVideoCallBack.setLivePlayStatusTip(false, false);
        mLiveVideoCallBack.showBg(true);
        mLiveVideoCallBack.setLivePlayStatusTip(false, false);
    }

    /**
     * Bound to the main looper, so everything posted here, including the reposted SDK callbacks,
     * runs on the main thread and can touch views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Cleared on the first PLAYING status, so the drag view is forced visible only once. Later
     * PLAYING statuses keep the user's choice.
     */
    private boolean mIsFirstStart = true;
    /**
     * Both callbacks move to the main thread through runOnUIThread. That hop is dropped if the
     * view is already invalid when the callback fires.
     */
    private DWLiveLoginListener mDWLiveLoginListener = new DWLiveLoginListener() {
        @Override
        public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onLoginSuccess();
                }
            });
        }

        @Override
        public void onException(final DWLiveException e) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    handleException(e);
                }
            });
        }

    };

    /**
     * Builds a new DWLivePlayer on every call. continuePlayVideo calls this only while the player
     * is null. The player and mDWLiveListener are registered with the SDK together, then
     * onSurfaceOrPlayerReady starts the stream if a surface is already waiting. The viewer ID and
     * the room name are read from the SDK after login.
     */
    private void onLoginSuccess() {
        if (!mLiveVideoCallBack.isViewValid()) {
            return;
        }
        sendLoadingEvent(false);
        mLiveVideoCallBack.setLivePlayStatusTip(true, false);
        mIsLoginSuccess = true;
        mDWLivePlayer = new DWLivePlayer(display.getContext());
        // This class receives onPrepared and onVideoSizeChanged, which attach the surface, start
        // the player and resize the view.
        mDWLivePlayer.setOnPreparedListener(this);
        mDWLivePlayer.setOnVideoSizeChangedListener(this);
        // This must come before onSurfaceOrPlayerReady, since the start request there relies on
        // the player and listener being registered.
        DWLive.getInstance().setDWLivePlayParams(mDWLiveListener, display.getContext(), mLiveVideoCallBack.getVideoDocView(), mDWLivePlayer);
        onSurfaceOrPlayerReady();
        if (mOnCCLiveChatListener != null) {
            mOnCCLiveChatListener.onReceiveSelfID(DWLive.getInstance().getViewer().getId(), DWLive.getInstance().getRoomInfo().getName());
        }
        mLiveVideoCallBack.setLiveTitleStr(DWLive.getInstance().getRoomInfo().getName());
        GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_open, DWLive.getInstance().getRoomInfo().getName());
    }

    /**
     * Loading state goes out as a bus message: code 2009 when shown and 2010 when hidden.
     */
    private void sendLoadingEvent(boolean isShow) {
        Message message = Message.obtain();
        message.what = isShow ? 2009 : 2010;
        TBusManager.getBus().post(message);
    }

    /**
     * 开始加载
     */
    private void onSurfaceOrPlayerReady() {
        if (!mLiveVideoCallBack.isViewValid()) {
            return;
        }
        // Playback needs both a surface and a player. This method is called from surfaceReady and
        // from onLoginSuccess, so whichever of the two arrives second starts the stream. It is
        // skipped while the view is paused. Right after onViewResume has started with the
        // surface, only the surface is attached, once.
        if (mCurrentVideoSurface != null && mDWLivePlayer != null && !mIsViewPause) {
            if (!mDWLivePlayer.isPlaying() && !isOnResumeStart) {
                DWLive.getInstance().start(null);
            }
            isOnResumeStart = false;
            mDWLivePlayer.setSurface(mCurrentVideoSurface);
        }
    }

    /**
     * Most SDK events are ignored. The handled ones are lines, play status, stream end, public
     * chat, silence, user count, notices, exceptions, kick-out and played time. Nearly all of them
     * repost to the main thread before touching views.
     */
    private DWLiveListener mDWLiveListener = new DWLiveListener() {
        @Override
        public void onHDReceivedVideoAudioLines(List<LiveLineInfo> lines, int lineCount) {
            super.onHDReceivedVideoAudioLines(lines, lineCount);
            // Created on first use and cleared on each call, so a new line list replaces the old
            // one instead of adding to it. getIdcData returns null until this runs.
            if (mPlayLines == null) {
                mPlayLines = new ArrayList<>();
            }
            mPlayLines.clear();
            // Stores line indices, not line objects. For example, lineCount = 3 gives [0, 1, 2],
            // matching the 0-based index passed to onLineChange.
            for (int j = 0; j < lineCount; j++) {
                mPlayLines.add(j);
            }
        }

        @Override
        public void onHDReceivedVideoQuality(List<LiveQualityInfo> list, LiveQualityInfo liveQualityInfo) {
            super.onHDReceivedVideoQuality(list, liveQualityInfo);
        }

        @Override
        public void onLiveStatus(final DWLive.PlayStatus playStatus) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // A null status is dropped, so onReceivePlayStatus always gets a real value.
                    if (playStatus == null) {
                        return;
                    }
                    onReceivePlayStatus(playStatus);
                }
            });
        }


        @Override
        public void onStreamStart() {
        }

        @Override
        public void onStreamEnd(boolean b) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onReceivePlayEnd();
                }
            });
        }

        @Override
        public void onHistoryChatMessage(final ArrayList<ChatMessage> arrayList) {

        }

        // Chat that mVideoGoodsUtils recognizes as an instruct message is turned into a goods push
        // instead of being shown as chat. Without a chat listener, every public message is
        // dropped, instruct ones included.
        @Override
        public void onPublicChatMessage(final ChatMessage chatMessage) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (chatMessage != null && mOnCCLiveChatListener != null) {
                        if (mVideoGoodsUtils.isAInstruct(chatMessage)) {
                            handleInstructGood(mVideoGoodsUtils.getInstructGood(chatMessage.getMessage()));
                        } else {
                            mOnCCLiveChatListener.onHaveNewChatMessage(chatMessage);
                        }
                    }
                }
            });
        }

        @Override
        public void onHistoryQuestionAnswer(List<Question> questions, List<Answer> answers) {

        }

        @Override
        public void onSilenceUserChatMessage(ChatMessage chatMessage) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // Shows a fixed tip for the chat event reported while the user is silenced.
                    mLiveVideoCallBack.showMessage("禁言中...");
                }
            });
        }

        @Override
        public void onUserCountMessage(final int userCount) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (mLiveVideoCallBack == null) {
                        return;
                    }
                    // The count is passed to the view as text, for example 128 becomes "128".
                    mLiveVideoCallBack.setOnLineUsers(String.valueOf(userCount));
                }
            });
        }

        @Override
        public void onCustomMessage(String s) {

        }

        @Override
        public void onNotification(final String message) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // Empty or null notices are skipped, so no blank message is shown.
                    if (!TextUtils.isEmpty(message)) {
                        mLiveVideoCallBack.showMessage(message);
                    }
                }
            });
        }

        @Override
        public void onInformation(final String message) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(message)) {
                        mLiveVideoCallBack.showMessage(message);
                    }
                }
            });
        }

        @Override
        public void onPrivateChat(PrivateChatInfo privateChatInfo) {

        }

        @Override
        public void onPrivateChatSelf(PrivateChatInfo privateChatInfo) {

        }

        @Override
        public void onException(final DWLiveException exception) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // Uses the exception's own message when it has one. Otherwise it falls back to
                    // a fixed tip suggesting a line switch.
                    CustomToast.makeText((exception == null || TextUtils.isEmpty(exception.getMessage())) ? "当前直播流不稳定，请切换线路试试喔" : exception.getMessage(), Toast.LENGTH_LONG);
                }
            });
        }

        @Override
        public void onStatisticsParams(Map<String, String> map) {

        }

        @Override
        public void onLotteryResult(boolean b, String s, String s1, String s2) {

        }

        @Override
        public void onHistoryBroadcastMsg(ArrayList<BroadCastMsg> arrayList) {

        }

        @Override
        public void onPracticePublish(PracticeInfo practiceInfo) {

        }

        @Override
        public void onVoteStart(int voteCount, int voteType) {

        }

        @Override
        public void onOnlineTeachers(List<TeacherInfo> list) {

        }

        @Override
        public void onBroadcastMsg(BroadCastMsg broadCastMsg) {

        }

        @Override
        public void onBroadcastMsgAction(BroadCastAction broadCastAction) {

        }

        @Override
        public void onInitFinished() {

        }

        @Override
        public void onSwitchVideoDoc(boolean b) {

        }

        @Override
        public void onPageChange(String docId, String docName, int width, int height, int pageNum, int fileType) {

        }

        @Override
        public void onPublishQuestion(String s) {

        }

        @Override
        public void onQuestion(Question question) {

        }

        @Override
        public void onAnswer(Answer answer) {

        }

        @Override
        public void onPrizeSend(int i, String s, String s1) {

        }

        @Override
        public void onUnbanStream() {
            Logger.e("-------onUnbanStream:");
        }

        @Override
        public void onBanStream(String s) {

        }

        // The watch duration is reported before the activity finishes, because finishing leads to
        // detach and the timing state is lost then.
        @Override
        public void onKickOut(int i) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    sendScanDurationTime();
                    mLiveVideoCallBack.showMessage(display.getString(R.string.bangxue_cclive_kickout_tip));
                    mLiveVideoCallBack.getNowActivity().finish();
                }
            });
        }

        @Override
        public void onChatMessageStatus(String s) {

        }

        @Override
        public void onBanChat(int i) {

        }

        @Override
        public void onBroadcastMsg(String s) {

        }

        @Override
        public void onVoteStop() {

        }

        @Override
        public void onUnBanChat(int i) {

        }

        @Override
        public void onBanDeleteChat(String s) {

        }

        @Override
        public void onSwitchSource(String s) {

        }

        @Override
        public void onPracticStatis(PracticeStatisInfo practiceStatisInfo) {

        }

        @Override
        public void onAnnouncement(boolean b, String s) {

        }

        @Override
        public void onPracticeSubmitResult(PracticeSubmitResultInfo practiceSubmitResultInfo) {

        }

        @Override
        public void onPracticeStop(String s) {

        }

        @Override
        public void onPracticeClose(String s) {

        }

        @Override
        public void onPracticRanking(PracticeRankInfo practiceRankInfo) {

        }

        @Override
        public void isPlayedBack(boolean b) {

        }

        @Override
        public void onVoteResult(JSONObject jsonObject) {

        }

        @Override
        public void onQuestionnairePublish(QuestionnaireInfo questionnaireInfo) {

        }

        @Override
        public void onQuestionnaireStatis(QuestionnaireStatisInfo questionnaireStatisInfo) {

        }

        @Override
        public void onQuestionnaireStop(String s) {

        }

        @Override
        public void onExeternalQuestionnairePublish(String s, String s1) {

        }

        @Override
        public void onRollCall(int i) {

        }

        @Override
        public void onRoomSettingInfo(SettingInfo settingInfo) {

        }

        @Override
        public void onStartLottery(String s) {

        }

        @Override
        public void onStopLottery(String s) {

        }

        @Override
        public void onLivePlayedTime(final int playedSeconds) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // playedSeconds is the number of seconds already played. With now = 1,000,100 s
                    // and playedSeconds = 100, the start time is 1,000,000 s. The barrage poll later
                    // sends now minus this value as the elapsed live time.
                    mLiveStartTime = System.currentTimeMillis() / 1000 - playedSeconds;
                    // startRequestBroadcast removes any pending poll before posting, so repeated
                    // played-time callbacks never stack up several polling loops.
                    startRequestBroadcast();
                }
            });
        }

        @Override
        public void onLivePlayedTimeException(Exception e) {
            // Retries after 3 seconds, and only while the view is valid and the room is still
            // PLAYING. A later success ends in onLivePlayedTime, which starts the barrage polling.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLiveVideoCallBack.isViewValid() && DWLive.getInstance().getPlayStatus() == DWLive.PlayStatus.PLAYING) {
                        DWLive.getInstance().getLivePlayedTime();
                    }
                }
            }, 3000);
        }
    };

    private boolean mIsPlaying;
    //是否手动全屏
    private boolean mIsInFullScreen;
    //是否锁屏
    private boolean mIsScreenLocked;
    /**
     * 各个状态处理
     */
    private void onReceivePlayStatus(DWLive.PlayStatus playStatus) {
        // Only PLAYING and PREPARING are handled; any other status leaves the view as it is.
        switch (playStatus) {
            case PLAYING:
                // Clears the resume marker, so a later onSurfaceOrPlayerReady may call start
                // again.
                isOnResumeStart = false;
                sendLoadingEvent(false);
                mLiveVideoCallBack.showBg(false);
                mLiveVideoCallBack.setLivePlayStatusTip(false, false);
                // Locked full screen shows only the middle group, as (false, true, false); any
                // other case shows all three, as (true, true, true).
                boolean hideOperate = mIsInFullScreen && mIsScreenLocked;
                mLiveVideoCallBack.setShowOperateLayout(!hideOperate, true, !hideOperate);
                if (mIsFirstStart) {
                    mIsShowDragView = true;
                    sendDragViewControlEvent(true);
                    mLiveVideoCallBack.setShowDragViewImgRes(mIsShowDragView);
                    mIsFirstStart = false;
                }
                // The auto-hide timer is armed only when the buttons are showing, so a hidden
                // layout does not get a pointless hide.
                if (mLiveVideoCallBack.getIsOperateBtnsVisiable()) {
                    postDelayScreenDisappear();
                }
                // Starts a new timing session and clears the reported flag, so the next end,
                // kick-out or detach reports this session's time.
                mStartTimeForCount = System.currentTimeMillis();
                mIsHaveSendDuration = false;
                mLiveVideoCallBack.showOperateLayout(true);
                // Its answer arrives in onLivePlayedTime, which fixes mLiveStartTime and begins
                // the barrage poll.
                DWLive.getInstance().getLivePlayedTime();
                Logger.e("onReceivePlayStatus-----------:playing:isrtc:" + mIsRtc);
                // If an RTC session is active when the stream plays, onRtcStatusChange pauses and
                // stops the player again so the two do not run together.
                if (mIsRtc) {
                    onRtcStatusChange();
                }
                break;
            case PREPARING:
                mLiveVideoCallBack.showBg(false);
                mLiveVideoCallBack.setLivePlayStatusTip(true, false);
                mIsShowDragView = false;
                sendDragViewControlEvent(false);
                mLiveVideoCallBack.setShowDragViewImgRes(mIsShowDragView);
                // clickFull toggles the screen mode, so it is called only when the screen is
                // already full, which makes it leave full screen.
                if (mLiveVideoCallBack.isInFullScreen()) {
                    clickFull();
                }
                mLiveVideoCallBack.setShowOperateLayout(true, false, false);
                mLiveVideoCallBack.showOperateLayout(true);
                break;
        }
    }

    /**
     * 结束播放状态
     */
    private void onReceivePlayEnd() {
        // mDWLivePlayer is not null here, because mDWLiveListener is handed to the SDK only in
        // onLoginSuccess, after the player is built.
        mLiveVideoCallBack.showBg(false);
        mLiveVideoCallBack.setLivePlayStatusTip(true, true);
        mIsShowDragView = false;
        sendDragViewControlEvent(false);
        mLiveVideoCallBack.setShowDragViewImgRes(mIsShowDragView);
        mDWLivePlayer.stop();
        mLiveVideoCallBack.getVideoDocView().clearDrawInfo();
        mLiveVideoCallBack.setShowOperateLayout(true, false, false);
        // The duration is reported before mLiveStartTime is zeroed. A zero start time makes a poll
        // that is already queued return without rescheduling itself, and stopRequestBroadcast
        // removes the pending one.
        sendScanDurationTime();
        mLiveStartTime = 0;
        stopRequestBroadcast();
        // Leaves full screen after a 1-second delay, and only if the screen is still full when the
        // delay ends.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLiveVideoCallBack.isInFullScreen()) {
                    clickFull();
                }
            }
        }, 1000);
    }

    /**
     * Returns the held list itself, not a copy. It is null before the first line callback.
     */
    public List<Integer> getIdcData() {
        return mPlayLines;
    }

    /**
     * Resets the auto-hide timer and toggles full screen through the view, then posts bus code
     * 1021 so other components follow the switch.
     */
    @Override
    public void clickFull() {
        postDelayScreenDisappear();
        mLiveVideoCallBack.changeFullScreenStatus();
        Map<String, String> parmas = new HashMap<>();
        parmas.put("action", "全屏");
        sendEvent("play_live", parmas);
        //发送全屏切换事件
        Message message = Message.obtain();
        message.what = 1021;
        TBusManager.getBus().post(message);
    }

    @Override
    public void clickChange() {
        postDelayScreenDisappear();
        Map<String, String> parmas = new HashMap<>();
        parmas.put("action", "切换");
        sendEvent("play_live", parmas);
        // Flips between the PPT and video layouts. handleVideoPosition(false) also counts the
        // switch in analytics.
        if (mState == STATE_PPT) {
            mState = STATE_VIDEO;
            handleVideoPosition(false);
        } else if (mState == STATE_VIDEO) {
            mState = STATE_PPT;
            handleVideoPosition(false);
        }
    }

    @Override
    public void onOperateBackPressed() {
        if (!mLiveVideoCallBack.isViewValid()) {
            return;
        }
        mLiveVideoCallBack.getNowActivity().onBackPressed();
    }

    /**
     * The isFromRTC flag suppresses the analytics event, so only user switches are counted. The
     * current RTC state is passed along so the view can lay out for it.
     */
    private void handleVideoPosition(boolean isFromRTC) {
        if (!mLiveVideoCallBack.isViewValid()) {
            return;
        }
        if (mState == STATE_PPT) {
            mLiveVideoCallBack.setVideoViewPosition(true, mIsRtc);
            if (!isFromRTC) {
                GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_tab, "video");
            }
        } else if (mState == STATE_VIDEO) {
            mLiveVideoCallBack.setVideoViewPosition(false, mIsRtc);
            if (!isFromRTC) {
                GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_tab, "ppt");
            }
        }
    }

    @Override
    public void clickShowDrag() {
        postDelayScreenDisappear();
        // Toggles the flag, then tells both the bus and the button icon about the new state.
        mIsShowDragView = !mIsShowDragView;
        sendDragViewControlEvent(mIsShowDragView);
        mLiveVideoCallBack.setShowDragViewImgRes(mIsShowDragView);
    }

    private void sendDragViewControlEvent(boolean isShow) {
        Message message = Message.obtain();
        // Code 1024 shows the drag view and 1023 hides it. onEvent also handles 1023, so a hide
        // posted by any component clears mIsShowDragView here too.
        message.what = isShow ? 1024 : 1023;
        TBusManager.getBus().post(message);

    }

    @Override
    public void surfaceReady() {
        if (!mLiveVideoCallBack.isViewValid()) {
            return;
        }
        // Stores the surface before trying to start. If the player is not built yet,
        // onLoginSuccess starts the stream later.
        mCurrentVideoSurface = mLiveVideoCallBack.getVideoSurface();
        onSurfaceOrPlayerReady();
    }

    @Override
    public void onSurfaceDestory() {

    }

    @Override
    public void netError(int... what) {

    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        if (!mLiveVideoCallBack.isViewValid()) {
            return;
        }
        // The surface is attached again before start, which covers a surface that arrived after
        // the start request.
        if (mCurrentVideoSurface != null) {
            mDWLivePlayer.setSurface(mCurrentVideoSurface);
        }
        Logger.e("onPrepared-------------:" + mIsRtc);
        mDWLivePlayer.start();
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        if (!mLiveVideoCallBack.isViewValid()) {
            return;
        }
        // Zero sizes are ignored, so the last known size stays in use for checkVideoSize.
        if (width != 0 && height != 0) {
            mVideoWidth = width;
            mVideoHeight = height;
            checkVideoSize();
        }
    }

    @Override
    public void checkVideoSize() {
        // Does nothing until a non-zero size has been seen, for example before the first
        // onVideoSizeChanged.
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            mLiveVideoCallBack.restVideoViewSize(mVideoWidth, mVideoHeight);
        }
    }

    @Override
    public boolean isControlEnable() {
        // Controls are disabled while the screen is locked.
        return !mIsScreenLocked;
    }

    @Subscribe
    public void onEvent(Message event) {
        // Commands are ignored once the view is invalid, so late bus events cannot touch a
        // finished screen.
        if (!mLiveVideoCallBack.isViewValid()) {
            return;
        }
        int code = event.what;
        switch (code) {
            case 2001:
                continuePlayVideo();
                break;
            case 2002:
                checkNetWorkStats();
                break;
            case 2003:
                stopPlayVideo();
                break;
            case 2004:
                // Codes 2004 and 2005 only set whether RTC may be opened; onWRTCClick checks this
                // flag.
                mIsAllowRtc = true;
                break;
            case 2005:
                mIsAllowRtc = false;
                break;
            case 2006:
                Logger.e("----------receive start");
                mIsRtc = true;
                onRtcStatusChange();
                break;
            case 2007:
                Logger.e("----------receive close" + mIsRtc);
                // Leaving RTC is handled only if RTC was active, so a duplicate 2007 does not
                // restart the stream.
                if (mIsRtc) {
                    mIsRtc = false;
                    onRtcStatusChange();
                }
                break;
            case 2008:
                postDelayScreenDisappear();
                // Stores the RTC operate status from arg1. The image shows its alternate state
                // only for status 2, and hideAllOperateBtns and onWRTCClick read this value.
                mNowRtcOperateStatus = event.arg1;
                mLiveVideoCallBack.setRTCImgRes(mNowRtcOperateStatus == 2);
                break;
            case 1023:
                mIsShowDragView = false;
                mLiveVideoCallBack.setShowDragViewImgRes(false);
                break;
        }
    }

    /**
     * Set only through bus codes 2004 and 2005; it is false until the first of them arrives.
     */
    private boolean mIsAllowRtc;
    private boolean mIsRtc;
    //现在rtc的状态
    private int mNowRtcOperateStatus = 0;

    /**
     * rtc状态改变时，暂停或恢复直播
     **/
    private void onRtcStatusChange() {
        // The layout is updated first, without analytics, so the video position follows the RTC
        // state.
        handleVideoPosition(true);
        if (mIsRtc) {
            // On entering RTC the local player is paused and then stopped.
            mDWLivePlayer.pause();
            mDWLivePlayer.stop();
        } else {
            try {
                // If the page is paused when RTC ends, the room is stopped instead of restarted.
                // Exceptions from the restart are caught and printed, so the bus dispatch goes on.
                if (mIsViewPause) {
                    stopLiveRoom();
                } else {
                    DWLive.getInstance().start(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止播放
     **/
    private void stopPlayVideo() {
        // Stops through DWLive, and only while the player reports that it is playing; otherwise
        // nothing happens.
        if (mDWLivePlayer != null && mDWLivePlayer.isPlaying()) {
            DWLive.getInstance().stop();
        }
    }


    /**
     * 恢复播放
     */
    private void continuePlayVideo() {
        // Picks up from whichever stage is missing: no login yet starts login, login without a
        // player rebuilds the player, and otherwise it retries the start. It is reached from the
        // wifi check, bus code 2001 and the exception refresh button.
        if (!mIsLoginSuccess) {
            initInitParam();
            return;
        }
        if (mDWLivePlayer == null) {
            onLoginSuccess();
        } else {
            onSurfaceOrPlayerReady();
        }

    }


    private void handleException(DWLiveException excetpion) {
        // Loading is hidden even for a null exception, so the spinner never stays up after a
        // failure.
        sendLoadingEvent(false);
        if (excetpion == null) {
            return;
        }
        String tip;
        if (!TextUtils.isEmpty(excetpion.getMessage())) {
            tip = excetpion.getMessage();
        } else {
            // Used only when the exception carries no message. Error codes other than the three
            // listed get a fixed generic text.
            switch (excetpion.getErrorCode()) {
                case PROCESS_FAIL:
                    tip = display.getString(R.string.bangxue_cclive_exceptiontip_processerror);
                    break;
                case INVALID_REQUEST:
                    tip = display.getString(R.string.bangxue_cclive_exceptiontip_request);
                    break;
                case NETWORK_ERROR:
                    tip = display.getString(R.string.bangxue_cclive_exceptiontip_neterror);
                    break;
                default:
                    tip = "直播间异常-1";
                    break;
            }
        }
        mLiveVideoCallBack.showExceptionTip(tip);
    }

    private void runOnUIThread(Runnable runnable) {
        // Validity is checked when the runnable is posted, not when it runs; some runnables check
        // again themselves.
        if (!mLiveVideoCallBack.isViewValid()) {
            return;
        }
        if (runnable != null) {
            mHandler.post(runnable);
        }
    }


    @Override
    public void onLineChange(int which) {
        // The index is 0-based, while the label is 1-based. For example, which = 0 is sent and
        // shown as "线路1". The result from the change-source callback is ignored.
        GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_line, "线路" + (which + 1));
        DWLive.getInstance().changeLine(which, new LiveChangeSourceListener() {
            @Override
            public void onChange(int i) {

            }
        });
        mLiveVideoCallBack.setLineInfo("线路" + (which + 1));
    }

    private boolean checkRTCStatusOnHandleHideTimer() {
        return false;
    }

    /**
     * 隐藏rtc app层的view
     **/
    private void hideAllOperateBtns() {
        //1.如果是默认状态，关闭时，需要隐藏rtc上叠加的view
        if (mNowRtcOperateStatus == 0) {
            // When an RTC operation is in progress (status not 0), the RTC overlay stays visible
            // and only the operate layout is hidden.
            mLiveVideoCallBack.showRTCView(false);
        }
        //2.隐藏视图层
        mLiveVideoCallBack.setShowOperateLayout(false, false, false);
    }

    @Override
    public void clickBarrage() {

    }

    @Override
    public void onStopTimeSeekBarTrackingTouch(int px) {

    }

    @Override
    public void onPlayClick() {

    }

    @Override
    public void onTimeSeekBarTrackingTouch() {

    }

    @Override
    public void onViewPause() {
        // The pause flag is set first so that onSurfaceOrPlayerReady and onRtcStatusChange will
        // not start the stream while in the background. In RTC the room is not stopped here;
        // onRtcStatusChange calls stopLiveRoom when RTC ends while paused.
        mIsViewPause = true;
        if (mIsRtc) {
            mLiveVideoCallBack.closeRTC();
        } else {
            stopLiveRoom();
        }
    }

    /**
     * @describe rtc 的回调的时候，也需要关闭直播间
     **/
    private void stopLiveRoom() {
        // The player is paused only if it is playing. The drawing layer is cleared only when both
        // the doc view and its WebView exist, and then the room stops.
        if (mDWLivePlayer != null && mDWLivePlayer.isPlaying()) {
            mDWLivePlayer.pause();
        }
        if (mLiveVideoCallBack != null) {
            if (mLiveVideoCallBack.getVideoDocView() != null) {
                if (mLiveVideoCallBack.getVideoDocView().getWebView() != null) {
                    mLiveVideoCallBack.getVideoDocView().clearDrawInfo();
                }
            }
        }
        DWLive.getInstance().stop();
    }

    /**
     * 操作层按钮 点击
     **/
    @Override
    public void onOperateLayoutClick() {
        //操作层点击,移除关闭操作层的通知
        mHandler.removeCallbacks(mCloseOperateRunnable);
        // Any pending hide is removed first, so the layout toggles and a new 5-second timer starts
        // from now. If the room is not PLAYING, only the first group is shown.
        if (!mLiveVideoCallBack.getIsOperateBtnsVisiable()) {
            if (DWLive.getInstance().getPlayStatus() != DWLive.PlayStatus.PLAYING) {
                mLiveVideoCallBack.setShowOperateLayout(true, false, false);
                postDelayScreenDisappear();
            } else {
                // A locked full screen reveals only the middle group, matching onLockScreenClick.
                boolean hiddenAll = mLiveVideoCallBack.isInFullScreen() && mIsScreenLocked;
                mLiveVideoCallBack.setShowOperateLayout(!hiddenAll, true, !hiddenAll);
                postDelayScreenDisappear();
            }
        } else {
            hideAllOperateBtns();
        }
    }

    @Override
    public void onLineChangeClick() {
        postDelayScreenDisappear();
        mLiveVideoCallBack.showLineChange();
    }

    /**
     * 全屏状态改变
     **/
    @Override
    public void onFullScreenChange(boolean isFull) {
        // Leaving full screen also unlocks the screen and hides visible buttons, so the lock never
        // lasts outside full screen.
        mIsInFullScreen = isFull;
        //全屏显示，非全屏隐藏
        mLiveVideoCallBack.setShowLockScreenBtn(isFull);
        if (!isFull) {
            mIsScreenLocked = false;
            mLiveVideoCallBack.setLockImgShowRes(false);
            if (mLiveVideoCallBack.getIsOperateBtnsVisiable()) {
                hideAllOperateBtns();
            }
        }
        mLiveVideoCallBack.setFullImgRes(isFull);
    }

    @Override
    public void onViewResume() {
        mIsViewPause = false;
        isOnResumeStart = false;
        // Restarts with the surface only when it is still valid and a player exists.
        // isOnResumeStart then keeps the next onSurfaceOrPlayerReady from sending a second start.
        if (mCurrentVideoSurface != null && mCurrentVideoSurface.isValid() && mDWLivePlayer != null) {
            DWLive.getInstance().start(mCurrentVideoSurface);
            isOnResumeStart = true;
        }
    }

    @Override
    public void onViweDestroy() {
        // Releases the DWLive singleton's resources for this room.
        DWLive.getInstance().onDestroy();
    }

    @Override
    public void setChatListener(OnCCLiveChatListener listener) {
        // The new listener is told right away that chat exists and is allowed, and it gets the
        // advice URL.
        mOnCCLiveChatListener = listener;
        if (mOnCCLiveChatListener != null) {
            mOnCCLiveChatListener.setIsHaveChat(true);
            mOnCCLiveChatListener.onCanChatStateChange(true);
            mOnCCLiveChatListener.setAdviceUrl(mLiveOrVodDataSupport.getAdvurl());
        }
    }

    //页面是否处于暂停状态
    private boolean mIsViewPause;

    @Override
    public void onWRTCClick() {
        // checkPermission may start a permission request and return false; the user then has to
        // tap again after granting.
        if (!checkPermission()) {
            return;
        }
        // Ignored while an RTC operation is in progress (status not 0).
        if (mNowRtcOperateStatus != 0) {
            return;
        }
        if (mIsAllowRtc) {
            //如果rtc层未显示，先显示
            if (!mLiveVideoCallBack.isRtcViewVisiable()) {
                mLiveVideoCallBack.showRTCView(true);
            }
            mLiveVideoCallBack.showRTCOperateLayout();
        } else {
            mLiveVideoCallBack.showMessage(display.getString(R.string.bangxue_cclive_rtcdisallowed));
        }
    }

    @Override
    public void clickShare() {
        postDelayScreenDisappear();
        // mShareUrl comes from the goods response. The bus message itself carries the room name in
        // obj, not the URL.
        if (TextUtils.isEmpty(mShareUrl)) {
            return;
        }
        Message message = Message.obtain();
        message.what = 2013;
        message.obj = DWLive.getInstance().getRoomInfo().getName();
        TBusManager.getBus().post(message);
    }

    /**
     * Returns true only when both camera and audio are already granted. Otherwise it requests both
     * and returns false right away, without waiting for the result.
     */
    private boolean checkPermission() {
        boolean isCameraOpen = PermissionHelper.checkPermission(display.getContext(), Manifest.permission.CAMERA);
        boolean isRecordAudioOpen = PermissionHelper.checkPermission(display.getContext(), Manifest.permission.RECORD_AUDIO);
        if (!isCameraOpen || !isRecordAudioOpen) {
            //权限检测
            PermissionRequester requestHelper = new PermissionRequester();
            final HashMap<String, String> permissionMap = new HashMap<>();
            permissionMap.put(Manifest.permission.CAMERA, mLiveVideoCallBack.getNowActivity().getString(com.daldaza.R.string.permission_check_carame_tip));
            permissionMap.put(Manifest.permission.RECORD_AUDIO, mLiveVideoCallBack.getNowActivity().getString(com.daldaza.R.string.permission_check_audio_tip));
            requestHelper.requestPermissions(mLiveVideoCallBack.getNowActivity(), new PermissionRequester.PermissionResult() {
                @Override
                public void accetped(ArrayList<String> list) {
                    // With two permissions requested, a null list or fewer than two granted opens
                    // the tip dialog. For example, granting only the camera gives a size of 1,
                    // which is less than 2. The denied and unnotice callbacks do nothing.
                    if (list == null || list.size() < permissionMap.size()) {
                        handlerDeniedPermission(list, permissionMap);
                    }
                }

                @Override
                public void denied(ArrayList<String> arrayList) {
                }

                @Override
                public void unnotice(ArrayList<String> arrayList) {
                }
            }, permissionMap.keySet().toArray(new String[permissionMap.size()]));
            return false;
        }
        return true;
    }

    private void handlerDeniedPermission(ArrayList<String> arrayList, HashMap<String, String> permissionMap) {
        // Confirming the dialog opens the app's settings page; cancelling does nothing.
        PermissionTipDialog dialog = new PermissionTipDialog(mLiveVideoCallBack.getNowActivity(), new CommonDialog.CommonDialogBtnListener() {
            @Override
            public void onCommitClick() {
                Utility.goAppingSettingView(mLiveVideoCallBack.getNowActivity());
            }

            @Override
            public void onCancelClick() {

            }
        }, permissionMap, arrayList);
        dialog.show();
    }

    @Override
    public void onLockScreenClick() {
        postDelayScreenDisappear();
        // Locking shows only the middle group of the operate layout, and unlocking shows all
        // three. Each change is also sent to analytics.
        mIsScreenLocked = !mIsScreenLocked;
        mLiveVideoCallBack.setLockImgShowRes(mIsScreenLocked);
        if (mIsScreenLocked) {
            mLiveVideoCallBack.setShowOperateLayout(false, true, false);
            GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_full, "on");
        } else {
            mLiveVideoCallBack.setShowOperateLayout(true, true, true);
            GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_full, "off");
        }
    }


    @Override
    public boolean onBackPressed() {
        // Back is consumed step by step: a locked screen only toggles the buttons, full screen
        // exits full screen, and a playing room shows the leave dialog. Only in any other case
        // does it return false to the activity.
        if (mIsScreenLocked) {
            onOperateLayoutClick();
            return true;
        }
        if (mLiveVideoCallBack.isInFullScreen()) {
            clickFull();
            return true;
        }
        //当未到直播结束时，才显示对话框
        if (DWLive.getInstance().getPlayStatus() == DWLive.PlayStatus.PLAYING) {
            mLiveVideoCallBack.showBackTipDialog(mLiveOrVodDataSupport.getAdvurl(), mLiveOrVodDataSupport.getmSatisfiedUrl());
            return true;
        }
        return false;
    }

    @Override
    public void setVideoGoodsAndShareResponse(VideoCourseListResponse response) {
        if (response == null || response.res == null) {
            return;
        }

        // Stored even when empty. An empty URL hides the share button and makes clickShare return
        // early.
        mShareUrl = response.res.share_url;
        // The instruct goods feed mVideoGoodsUtils, which sorts incoming public chat into goods
        // pushes or ordinary messages.
        mVideoGoodsUtils.setInstructGoods(response.res.marketing_goods);

        if (mOnCCLiveChatListener != null) {
            mOnCCLiveChatListener.setGoodsList(response.res.list);
        }
        if (mLiveVideoCallBack != null) {
            mLiveVideoCallBack.setIsHaveShare(!TextUtils.isEmpty(response.res.share_url));
            mLiveVideoCallBack.setIsHaveGoods(response.res.list != null && response.res.list.size() > 0);
        }
    }

    private void handleInstructGood(CourseHomeLessonBean good) {
        if (good == null) {
            return;
        }
        // Passed on only when the host is the live or playback activity.
        if (mLiveVideoCallBack.getNowActivity() instanceof BXCCLiveOrPlayBackActivity) {
            ((BXCCLiveOrPlayBackActivity) mLiveVideoCallBack.getNowActivity()).haveReceiveInstructGood(good);
        }
    }

    @Override
    public void onSpeedClick() {
    }

    @Override
    public void setVideoReplayBroadcastResponse(VideoReplayNoticeResponse response) {

    }

    /**
     * 直播广播参数
     **/
    @Override
    public void setVideoLiveBroadcastResponse(VideoBroadcastLiveResponse response) {
        // A missing or empty notice list is skipped, so the barrage keeps its current content.
        if (response == null || response.res == null || response.res.notice == null || response.res.notice.size() == 0) {
            return;
        }
        //将数据发给弹幕
        mLiveVideoCallBack.setBarrageInfo(response.res.notice);
    }

    @Override
    public void clickPlaySaveClose() {

    }

    @Override
    public void clickPlaySaveProgress() {

    }

    @Override
    public void clickOut() {
        mLiveVideoCallBack.getNowActivity().finish();
    }

    @Override
    public void clickGoSetting() {
        mLiveVideoCallBack.gotoSettingActivity();
    }

    @Override
    public void clickAdvice(String url) {
        display.gotoBrowserActivity(url);
    }

    @Override
    public void clickSatisfied(String url) {
        display.gotoBrowserActivity(url);
    }

    @Override
    public void clickExceptionRefresh() {
        // continuePlayVideo resumes from whichever stage failed: login, player creation or start.
        continuePlayVideo();
    }

    @Override
    public void clickExceptionQuit() {
        mLiveVideoCallBack.getNowActivity().finish();
    }

    @Override
    public void clickGoodsList() {

    }

    /**
     * Shared by every auto-hide request, so removeCallbacks on this one instance cancels any
     * pending hide.
     */
    private Runnable mCloseOperateRunnable = new Runnable() {
        @Override
        public void run() {
            hideAllOperateBtns();
        }
    };

    /**
     * 延迟关闭
     **/
    private void postDelayScreenDisappear() {
        // Removing before posting restarts the countdown. For example, taps 3 seconds apart hide
        // the layout 5 seconds after the second tap.
        mHandler.removeCallbacks(mCloseOperateRunnable);
        mHandler.postDelayed(mCloseOperateRunnable, 5000);
    }


    /**
     * 上报观看时长
     **/
    private void sendScanDurationTime() {
        // Reports at most once per playing session. The flag is set before the start-time check,
        // so a session that never played also counts as reported, and PLAYING clears the flag
        // again.
        if (mIsHaveSendDuration) {
            return;
        }
        mIsHaveSendDuration = true;
        if (mStartTimeForCount <= 0) {
            return;
        }
        // Start 1,000,000 ms and now 1,065,500 ms gives 65,500 ms, which is sent as 65 s because
        // integer division drops the fraction.
        long duration = System.currentTimeMillis() - mStartTimeForCount;
        mLiveOrVodDataSupport.sendVideoLivePlayInfo(mLiveOrVodDataSupport.getGid(), mLiveOrVodDataSupport.getLessonid(), (int) (duration / 1000));
    }

    //直播开始时间
    private long mLiveStartTime;
    /**
     * Polls the barrage every 3 seconds and sends the elapsed live seconds, now minus
     * mLiveStartTime. A zero start time ends the loop without rescheduling.
     */
    private Runnable mRequestBroadcastRunnable = new Runnable() {
        @Override
        public void run() {
            if (mLiveStartTime == 0) {
                return;
            }
            if (mLiveOrVodDataSupport != null) {
                mLiveOrVodDataSupport.getLiveBroadcast(mLiveOrVodDataSupport.getLessonid(), System.currentTimeMillis() / 1000 - mLiveStartTime);
            }
            // The next poll is scheduled even when the data support is null.
            mHandler.postDelayed(this, 3000);
        }
    };

    /**
     * 开始获取弹幕信息
     **/
    private void startRequestBroadcast() {
        // Removing first keeps only one loop alive. The first poll runs 2 seconds later.
        mHandler.removeCallbacks(mRequestBroadcastRunnable);
        mHandler.postDelayed(mRequestBroadcastRunnable, 2000);
    }

    /**
     * 停止获取弹幕信息
     **/
    private void stopRequestBroadcast() {
        // Removes only a poll that is still queued; a poll already running reschedules itself
        // unless mLiveStartTime is zero.
        mHandler.removeCallbacks(mRequestBroadcastRunnable);
    }
}
