/*
 * Plays back a locally downloaded replay through the DWLiveLocalReplay SDK and drives the player
 * view, the on-screen controls and the chat list. attachView builds the player through
 * initInitParam, and playback begins in onSurfaceOrPlayerReady, which needs both a player and a
 * Surface; both initInitParam and surfaceReady call it, so either may come first. Once the player
 * is prepared, a one-second Timer task refreshes the seek bar, the time text and the due chat
 * messages, and saves the position to the database. Player and SDK callbacks reach the view
 * through runOnUIThread, and other screens are signalled with Otto bus messages keyed by
 * Message.what.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCacheBean;
import com.tortavex.xue.model.datasupport.LiveOrVodDataSupport;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.util.DownloadUtil;
import com.tortavex.xue.presenter.util.VideoGoodsUtils;
import com.tortavex.xue.presenter.viewaction.CCLiveLocalReplayAction;
import com.tortavex.xue.presenter.viewcallback.CCLiveLocalReplayCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.activity.BXCCLiveOrPlayBackActivity;
import com.tortavex.xue.view.fragment.CCLiveLocalReplayFragment;
import com.tortavex.xue.view.listener.OnCCLiveChatListener;
import com.tortavex.xue.view.listener.VideoOperateListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.DWLiveLocalReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveLocalReplayListener;
import com.bokecc.sdk.mobile.live.replay.DWReplayPlayer;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;
import com.melrinia.kywidgetlib.Logger;
import com.squareup.otto.Subscribe;
import com.garrora.statistics.GAHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class CCLiveLocalReplayController extends BaseController<CCLiveLocalReplayCallBack> implements CCLiveLocalReplayAction, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnCompletionListener, VideoOperateListener{

    /** 当前状态 0:直播在左PPT在右，1：直播在右PPT在左*/
    private int mState  = 1;

    /** 是否显示拖动直播视频图标*/
    private boolean mIsShowDragView = true;

    /**
     * attachView casts this to CCLiveLocalReplayFragment, so it must be that fragment, hosted in a
     * BXCCLiveOrPlayBackActivity.
     */
    private CCLiveLocalReplayCallBack mLiveVideoCallBack;

    /**
     * Null until initInitParam runs; getDuration, getNowPosition, setNowPosition and
     * isCanSlidePosition check for null first.
     */
    private DWReplayPlayer mPlayer;

    /**
     * Set by surfaceReady; used to start playback and to resume in onViewResume.
     */
    private Surface mCurrentVideoSurface;

    /**
     * Runs on the main looper and carries every UI runnable, the auto-hide runnable and the
     * delayed tip clear; detachView removes all of them.
     */
    private Handler mHandler;

    /**
     * Database key for the saved position, "<live id>#<record id>".
     */
    private String mPlayProgressID;

    /**
     * May be null when no download record matches the local replay id.
     */
    private VideoCacheBean videoCacheBean;

    /** 当前播放位置*/
    private long currentPosition;

    /**
     * Last non-zero width from onVideoSizeChanged; 0 means the size is not yet known and
     * checkVideoSize does nothing.
     */
    private int mVideoWidth;

    private int mVideoHeight;

    /** 是否接收到历史消息了*/
    private boolean mIsHaveReceiveHistoryChatMessage = false;

    /**
     * Set at the end of initInitParam; continuePlayVideo uses it to choose between building the
     * player and only restarting it.
     */
    private boolean mIsInitSuccess = false;

    /**
     * True from onPrepared until onViewPause; seeking is allowed only while it is true.
     */
    private boolean mIsPrepared = false;

    /** 是否已在onResume中重新开始播放*/
    private boolean isOnResumeStart = false;

    /**
     * Reapplied in onPrepared when the SDK speed differs, so the chosen speed survives
     * re-preparation.
     */
    private float mNowSpeed = 1.0f;

    private VideoGoodsUtils mVideoGoodsUtils = new VideoGoodsUtils();

    /**
     * Full chat history from the SDK; each tick passes on the messages whose time has passed.
     */
    private ArrayList<ReplayChatMsg> mReplayChatMsgs;

    private OnCCLiveChatListener mOnCCLiveChatListener;

    private LiveOrVodDataSupport mLiveOrVodDataSupport;

    /**
     * Set by onCompletion and cleared by any seek that restarts the player; clickChange and
     * clickShowDrag ignore clicks while it is true.
     */
    private boolean mIsComplete;

    /** 是否屏幕锁定中*/
    private boolean mIsScreenLocked;

    /** 是否已经显示过延续观看提示了*/
    private boolean mHaveShowedProgressTip;

    /**
     * Position offered by the resume tip; clickPlaySaveProgress seeks to it.
     */
    private long mTipSavedProgress;

    /** 是否onPause处于暂停中*/
    private boolean isOnPause = false;

    @Override
    public void attachView(CCLiveLocalReplayCallBack liveVideoCallBack) {
        this.mLiveVideoCallBack = liveVideoCallBack;
        mLiveVideoCallBack.disableBarrage();
        mReplayChatMsgs = new ArrayList<>();
        // handleMessage only calls super, so the handler serves only to post runnables to the main
        // thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };

        // Throws ClassCastException unless the callback is the fragment and its activity is
        // BXCCLiveOrPlayBackActivity.
        mLiveOrVodDataSupport = ((BXCCLiveOrPlayBackActivity)((CCLiveLocalReplayFragment)mLiveVideoCallBack).getActivity()).getDataSupport();

        // Subscribes onEvent to bus messages until detachView unregisters it.
        TBusManager.getBus().register(this);

        mLiveVideoCallBack.showBg(true);
        mLiveVideoCallBack.showOperateLayout(true);
        mLiveVideoCallBack.setShowOperateLayout(false,true,false,false);
        // mIsInitSuccess is still false here, so this goes to initInitParam.
        continuePlayVideo();
    }

    @Override
    public void detachView(CCLiveLocalReplayCallBack liveVideoCallBack) {
        TBusManager.getBus().unregister(this);
        // Drops any pending auto-hide, tip clear or posted UI update, so none of them runs against
        // a detached view.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void attachDisplay(AndroidDisplay display) {
        this.display = display;
    }

    public void initInitParam(){
        mLiveVideoCallBack.setIsHaveShare(false);

        // The loading start and end messages bracket the synchronous setup below.
        sendLoadingEvent(true);

        // For live id L and record id R this gives "L#R".
        mPlayProgressID = mLiveOrVodDataSupport.getmCCLiveID() + "#" + mLiveOrVodDataSupport.getmCCRecordID();

        mPlayer = new DWReplayPlayer(mLiveVideoCallBack.getNowActivity());
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        mPlayer.setOnCompletionListener(this);
        // Buffer updates go through runOnUIThread because they come from the player listener.
        mPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, final int percent) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mLiveVideoCallBack.setBufferPercent(percent);
                    }
                });
            }
        });

        File file = new File(mLiveOrVodDataSupport.getLocalPath());
        // Points the SDK at the unzipped folder of the downloaded file, with this controller's
        // listener, the player and the document view.
        DWLiveLocalReplay.getInstance().setReplayParams(mDWLiveLocalReplayListener, mPlayer, mLiveVideoCallBack.getVideoDocView(),
                DownloadUtil.getUnzipDir(file));

        videoCacheBean = DBManager.checkVideoDownloadBean(mLiveOrVodDataSupport.getCCLocalReplayID());
        // With no record, the title, the listener's self id and the play analytics event are
        // skipped.
        if(videoCacheBean != null) {
            if (mOnCCLiveChatListener != null) {
                mOnCCLiveChatListener.onReceiveSelfID("&*&(&(*&(&(&IOIO)_)(", videoCacheBean.getName());
            }
            mLiveVideoCallBack.setLiveTitleStr(videoCacheBean.getName());

            GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_play, videoCacheBean.getName());
        }

        mLiveVideoCallBack.showBg(false);
        mLiveVideoCallBack.showOperateLayout(true);
        mLiveVideoCallBack.setShowOperateLayout(false, true, true, true);

        // Set before starting, so a later continuePlayVideo restarts the player and never builds a
        // second one.
        mIsInitSuccess = true;

        sendLoadingEvent(false);

        // Starts playback now if the surface already exists; otherwise surfaceReady will start it.
        onSurfaceOrPlayerReady();
    }

    private void sendLoadingEvent(boolean isStartLoading){
        Message message = Message.obtain();
        message.what = isStartLoading ? 2009 : 2010;
        TBusManager.getBus().post(message);
    }

    /**
     * Whichever of initInitParam or surfaceReady arrives second finds both the player and the
     * surface, and starts playback.
     */
    private void onSurfaceOrPlayerReady(){
        if(!mLiveVideoCallBack.isViewValid()){
            return;
        }

        Logger.e("----------------onSurfaceOrPlayerReady:");

        if (mCurrentVideoSurface != null && mPlayer != null) {
            // onViewResume already restarted the SDK with this surface, so the surface is only
            // reattached and start is not called twice.
            if(isOnResumeStart){
                mPlayer.updateSurface(mCurrentVideoSurface);
                return;
            }
            // Start is skipped while playing, so repeated calls don't restart playback.
            if (!mPlayer.isPlaying()){
                DWLiveLocalReplay.getInstance().start();
            }
            mPlayer.updateSurface(mCurrentVideoSurface);
        }
    }

    @Subscribe
    public void onEvent(Message message) {
        if(!mLiveVideoCallBack.isViewValid()){
            return;
        }

        int msgWhat = message.what;
        switch (msgWhat) {
            case 2001:
                // 重新播放视频
                continuePlayVideo();
                break;
            case 1023:
                mIsShowDragView = false;
                mLiveVideoCallBack.setShowDragViewImgRes(false);
                break;
        }
    }

    /**
     * Saves the position only when it was playing, so a stopped player keeps the earlier value.
     */
    private void stopPlayVideo(){
        if(mPlayer != null && mPlayer.isPlaying()){
            DWLiveLocalReplay.getInstance().stop();

            currentPosition = mPlayer.getCurrentPosition();
        }
    }

    /**
     * The first call builds the player; later calls from the bus or the exception refresh button
     * only try to start it again.
     */
    private void continuePlayVideo() {
        if (mIsInitSuccess && mPlayer != null) {
            onSurfaceOrPlayerReady();
        } else {
            initInitParam();
        }
    }

    private void handleException(DWLiveException excetpion){
        if(excetpion == null){
            return;
        }

        String exceptionTip;
        // The SDK's message wins; only an empty message falls back to a string chosen by error
        // code, with fixed text for other codes.
        if (!TextUtils.isEmpty(excetpion.getMessage())) {
            exceptionTip = excetpion.getMessage();
        } else {
            switch (excetpion.getErrorCode()) {
                case PROCESS_FAIL:
                    exceptionTip = display.getString(R.string.bangxue_cclive_exceptiontip_processerror);
                    break;
                case INVALID_REQUEST:
                    exceptionTip = display.getString(R.string.bangxue_cclive_exceptiontip_request);
                    break;
                case NETWORK_ERROR:
                    exceptionTip = display.getString(R.string.bangxue_cclive_exceptiontip_neterror);
                    break;
                default:
                    exceptionTip = "直播间异常-1";
                    break;
            }
        }

        mLiveVideoCallBack.showExceptionTip(exceptionTip);
    }

    /**
     * Only onException and onChatMessage act; both hand their work to the main thread.
     */
    private DWLiveLocalReplayListener mDWLiveLocalReplayListener = new DWLiveLocalReplayListener() {

        @Override
        public void onInitFinished() {

        }

        @Override
        public void onException(final DWLiveException excetpion) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    handleException(excetpion);
                }
            });
        }

        @Override
        public void onInfo(final TemplateInfo templateInfo, final RoomInfo roomInfo) {
        }

        @Override
        public void onChatMessage(final TreeSet<ReplayChatMsg> replayChatMsgs) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (!mIsHaveReceiveHistoryChatMessage) {
                        // A null or empty batch doesn't latch the flag, so a later non-empty batch
                        // can still be taken.
                        if (replayChatMsgs != null && replayChatMsgs.size() != 0) {
                            mIsHaveReceiveHistoryChatMessage = true;

                            mReplayChatMsgs.clear();
                            // Copies the TreeSet in its iteration order, which refreshChatMessage
                            // keeps when it filters.
                            mReplayChatMsgs.addAll(replayChatMsgs);
                        }
                    }
                }
            });
        }

        @Override
        public void onPageInfoList(ArrayList<ReplayPageInfo> replayPageInfos) {

        }

        @Override
        public void onQuestionAnswer(TreeSet<ReplayQAMsg> replayQAMsgs) {

        }

        @Override
        public void onBroadCastMessage(ArrayList<ReplayBroadCastMsg> replayBroadCastMsgs) {

        }

        @Override
        public void onPageChange(String docId, String docName, int width, int height) {

        }
    };

    private void runOnUIThread(Runnable runnable) {
        // The view is checked when the runnable is posted, not when it runs.
        if(!mLiveVideoCallBack.isViewValid()){
            return;
        }
        if (runnable != null) {
            mHandler.post(runnable);
        }
    }

    @Override
    public void onViewPause() {
        // Seeking stays disabled until the next onPrepared.
        mIsPrepared = false;

        isOnPause = true;

        if (mPlayer != null) {
            mPlayer.pause();

            // A position of 0 is not saved, so an earlier non-zero position is kept.
            if(mPlayer.getCurrentPosition() != 0){
                currentPosition = mPlayer.getCurrentPosition();
            }
        }

        DWLiveLocalReplay.getInstance().stop();

        // Stops the ticks, so no positions are saved while paused.
        stopTimerTask();
    }

    @Override
    public void onViewResume() {
        // Reset first, so a resume without a surface or player falls back to the normal start path
        // in onSurfaceOrPlayerReady.
        isOnResumeStart = false;
        if(mCurrentVideoSurface != null && mPlayer != null){
            DWLiveLocalReplay.getInstance().start(mCurrentVideoSurface);
            isOnResumeStart = true;
        }
    }

    @Override
    public void onViweDestroy() {
        // Cancels the periodic task and ends the Timer thread before the player is released, since
        // a tick after release would query a released player.
        if(timerTask != null){
            timerTask.cancel();
        }
        timer.cancel();

        if (mPlayer != null) {
            mPlayer.pause();
            mPlayer.stop();
            mPlayer.release();
        }

        DWLiveLocalReplay.getInstance().onDestroy();
    }

    @Override
    public void surfaceReady() {
        if(!mLiveVideoCallBack.isViewValid()){
            return;
        }
        // Takes the surface from the view, then tries to start; init may already have built the
        // player.
        mCurrentVideoSurface = mLiveVideoCallBack.getVideoSurface();

        onSurfaceOrPlayerReady();
    }

    @Override
    public void onSurfaceDestory() {

    }

    /**
     * 点击了全屏/取消全屏按钮
     */
    @Override
    public void clickFull() {
        // Any control click restarts the 5-second auto-hide countdown.
        postDelayScreenDisappear();

        mLiveVideoCallBack.changeFullScreenStatus();

        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "全屏");
        sendEvent("play_live", map);

        Message message = Message.obtain();
        message.what = 1021;
        TBusManager.getBus().post(message);
    }

    /**
     * PPT和视频切换
     */
    @Override
    public void clickChange() {
        postDelayScreenDisappear();

        // After completion the layout swap is ignored, but the auto-hide is still rescheduled.
        if (mIsComplete) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "切换");
        sendEvent("play_live", map);
        if (mState == 0) {
            mState = 1;
            handleVideoPosition();
        } else if (mState == 1) {
            mState = 0;
            handleVideoPosition();
        }
    }

    @Override
    public void onOperateBackPressed() {
        if(!mLiveVideoCallBack.isViewValid()){
            return;
        }

        mLiveVideoCallBack.getNowActivity().onBackPressed();
    }

    private void handleVideoPosition() {
        // State 0 passes true to setVideoViewPosition and logs "video"; state 1 passes false and
        // logs "ppt".
        if (mState == 0) {
            mLiveVideoCallBack.setVideoViewPosition(true, false);
            GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_tab, "video");
        } else if (mState == 1) {
            mLiveVideoCallBack.setVideoViewPosition(false, false);
            GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_tab, "ppt");
        }
    }

    /**
     * 点击了隐藏/显示直播视频按钮
     */
    @Override
    public void clickShowDrag() {
        postDelayScreenDisappear();
        if (mIsComplete) {
            return;
        }
        // Flips the flag, posts the matching bus message and updates the icon; onCompletion and
        // onEndTipReplayClick use this to hide or restore the view.
        mIsShowDragView = !mIsShowDragView;
        sendDragViewControlEvent(mIsShowDragView);
        mLiveVideoCallBack.setShowDragViewImgRes(mIsShowDragView);
    }

    private void sendDragViewControlEvent(boolean isShowDragView){
        Message message = Message.obtain();
        // 1024 when showing and 1023 when hiding; onEvent handles 1023 as well.
        message.what = isShowDragView ? 1024 : 1023;
        TBusManager.getBus().post(message);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // All steps run on the main thread because they update the view and read the player state
        // the ticks also use.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Logger.e("------------------onPrepared");

                mIsPrepared = true;

                mPlayer.start();

                // Seeking only after start resumes from the position saved at pause or during
                // ticks; 0 plays from the beginning.
                if(currentPosition > 0){
                    mPlayer.seekTo(currentPosition);
                }

                mLiveVideoCallBack.setShowOperateLayout(true, true, true, true);

                postDelayScreenDisappear();

                // One refresh right away so the bar is correct before the first timer tick.
                refreshTimeBarPregressValue();
                mLiveVideoCallBack.setPlayBtnRes(mPlayer.isPlaying());

                startTimerTask();

                if(DWLiveLocalReplay.getInstance().getSpeed() != mNowSpeed){
                    DWLiveLocalReplay.getInstance().setSpeed(mNowSpeed);
                }

                // refreshTimeBarPregressValue only posts its work, so this database read happens
                // before the first tick overwrites the saved position.
                checkProgressTip();
            }
        });
    }

    private void checkProgressTip(){
        // Set before the checks, so re-preparing after a pause never shows the tip again.
        if(mHaveShowedProgressTip){
            return;
        }
        mHaveShowedProgressTip = true;
        // 之前有播放进度
        long recordedPosition = DBManager.getLiveReplayPosition(mPlayProgressID);
        // Example: a saved 20000 ms with a 60000 ms duration leaves 40000 ms, so the tip shows
        // "00:20"; a saved 10000 ms shows nothing.
        if (recordedPosition < 15000L) {
            // 低于门槛不提示
            return;
        }
        if (mPlayer.getDuration() - recordedPosition < 3000L) {
            // 剩余时长过少不提示
            return;
        }

        mTipSavedProgress = recordedPosition;
        mLiveVideoCallBack.showSaveProgress(getFormatTime(recordedPosition));

        // Clears the tip text 15 seconds later unless the view is gone.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!mLiveVideoCallBack.isViewValid()){
                    return;
                }
                mLiveVideoCallBack.showSaveProgress("");
            }
        },15000L);
    }

    /**
     * One Timer thread is shared; each startTimerTask replaces the task it runs.
     */
    TimerTask timerTask;
    Timer timer = new Timer();

    private void startTimerTask() {
        // Cancels any running task first, so only one task ticks at a time.
        stopTimerTask();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                refreshTimeBarPregressValue();
            }
        };
        // First run at once, then every 1000 ms on the Timer thread; the work itself is posted to
        // the main thread.
        timer.schedule(timerTask, 0, 1000);
    }

    private void stopTimerTask() {
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    private void refreshTimeBarPregressValue() {

        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Example: now 30000 ms, total 120000 ms gives progress round(25.0) = 25 and text
                // "00:30/02:00".
                long total = mPlayer.getDuration();
                long now = mPlayer.getCurrentPosition();
                currentPosition = now;

                int progress = Math.round(now * 1.0f / (total * 1.0f) * 100);
                mLiveVideoCallBack.setTimeSeekBarPosition(progress);

                String currentTime = getFormatTime(now);
                String totalTime = getFormatTime(total);
                mLiveVideoCallBack.setDurationTimeContent(currentTime + "/" + totalTime);

                refreshChatMessage();

                // Hides the end tip once more than 2 seconds remain, such as after seeking back
                // from the end.
                if(total - now > 2000){
                    mLiveVideoCallBack.showEndTip(false);
                }

                if (!TextUtils.isEmpty(mPlayProgressID)) {
                    // Saves the position on every tick, which checkProgressTip reads on a later
                    // visit.
                    DBManager.saveLiveReplayPosition(mPlayProgressID, currentPosition);
                }
            }
        });
    }

    /**
     * Milliseconds are cut down to whole seconds; 125999 ms gives "02:05", and minutes are not
     * wrapped at 60, so 3725000 ms gives "62:05".
     */
    private String getFormatTime(long oriTime){
        oriTime = oriTime/1000;
        long temp;
        String fillResult;
        StringBuilder sb = new StringBuilder();
        //分钟
        temp = oriTime / 60;
        fillResult = getFillZero(temp);
        sb.append(fillResult);

        sb.append(":");

        //秒
        temp = oriTime % 60;
        fillResult = getFillZero(temp);
        sb.append(fillResult);
        return sb.toString();
    }

    /**
     * Pads values below 10 to two digits, so 7 becomes "07".
     */
    private String getFillZero(long data){
        String result;
        if (data < 10) {
            result = 0 + "" + data;
        } else {
            result = data + "";
        }
        return result;
    }

    /**
     * Each tick rebuilds the whole list of due messages, not only new ones, so after seeking back
     * the later messages drop out.
     */
    private void refreshChatMessage(){
        if(mReplayChatMsgs != null && mReplayChatMsgs.size() != 0){
            Iterator<ReplayChatMsg> iterator = mReplayChatMsgs.iterator();
            ReplayChatMsg nextMsg;
            ArrayList<ReplayChatMsg> currentNeedAddChatMsgs = new ArrayList<>();
            while (iterator.hasNext()){
                nextMsg = iterator.next();
                // 判断当前消息是否已到播放时间
                if (Math.round(mPlayer.getCurrentPosition() / 1000L) >= nextMsg.getTime()) {
                    currentNeedAddChatMsgs.add(nextMsg);
                }
            }
            if (mOnCCLiveChatListener != null) {
                mOnCCLiveChatListener.onReplayHaveChatMessages(currentNeedAddChatMsgs);
            }
        }
    }

    @Override
    public void clickPlaySaveProgress() {
        mLiveVideoCallBack.showSaveProgress("");
        long recordedPosition = mTipSavedProgress;
        // Seeks only forward; if playback is already at or past the saved point the tip just
        // closes.
        if(mPlayer.getCurrentPosition() >= recordedPosition){
            return;
        }
        setNowPosition(recordedPosition);
    }

    @Override
    public void clickPlaySaveClose() {
        mLiveVideoCallBack.showSaveProgress("");
    }

    @Override
    public void checkVideoSize() {
        // Does nothing until onVideoSizeChanged has reported a non-zero size.
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            mLiveVideoCallBack.restVideoViewSize(mVideoWidth, mVideoHeight);
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        if(!mLiveVideoCallBack.isViewValid()){
            return;
        }
        // Zero sizes are ignored so the last good size stays in effect.
        if (width == 0 || height == 0) {
            return;
        }

        mVideoWidth = width;
        mVideoHeight = height;

        Logger.e("onVideoSizeChanged----------:width:" + width + "   height:" + height);

        checkVideoSize();
    }

    @Override
    public void onTimeSeekBarTrackingTouch() {
        // While dragging, the controls stay visible and ticks stop, so the bar does not move under
        // the finger.
        mHandler.removeCallbacks(mCloseOperateRunnable);
        stopTimerTask();
    }

    @Override
    public void onStopTimeSeekBarTrackingTouch(int nowProgress) {
        Logger.e("---------onStopTimeSeekBarTrackingTouch:" + nowProgress);
        GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_jdt, "");
        postDelayScreenDisappear();
        // 100 is capped at 99.99 so the seek lands just before the end; with duration 200000 ms
        // that is 199980, and progress 50 gives 100000.
        double playPosition = 100 == nowProgress ? 99.99 : nowProgress * 1.0f;
        mPlayer.seekTo((long) (mPlayer.getDuration() * playPosition / 100));
        // A finished player stays stopped after seeking, so it is restarted and the completion
        // flag cleared.
        if (mIsComplete) {
            mPlayer.start();
            mIsComplete = false;
        }
        startTimerTask();
    }

    @Override
    public void clickExceptionRefresh() {
        continuePlayVideo();
    }

    @Override
    public void clickExceptionQuit() {
        mLiveVideoCallBack.closeActivity();
    }

    @Override
    public void onEndTipQuitClick() {
        mLiveVideoCallBack.closeActivity();
    }

    @Override
    public void onEndTipReplayClick() {
        stopTimerTask();
        // Ticks are stopped during the jump to 0 and restarted after, so the bar follows the new
        // position.
        mPlayer.seekTo(0);
        if (mIsComplete) {
            mPlayer.start();
            mIsComplete = false;
        }

        // Completion hid the drag view; this restores it for the replay.
        if(!mIsShowDragView){
            clickShowDrag();
        }

        startTimerTask();
    }

    @Override
    public long getDuration() {
        if(mPlayer == null){
            // Returns 1, not 0, while no player exists.
            return 1;
        }
        return mPlayer.getDuration();
    }

    @Override
    public long getNowPosition() {
        if(mPlayer == null){
            return 0;
        }
        return mPlayer.getCurrentPosition();
    }

    @Override
    public boolean isCanSlidePosition() {
        // Sliding needs a prepared player with a known, non-zero duration.
        return mIsPrepared && mPlayer != null && mPlayer.getDuration() != 0;
    }

    @Override
    public void setNowPosition(long position) {
        if(mPlayer == null){
            return;
        }
        mPlayer.seekTo(position);
        if (mIsComplete) {
            mPlayer.start();
            mIsComplete = false;
        }
    }

    @Override
    public boolean isControlEnable() {
        // False while the screen is locked.
        return !mIsScreenLocked;
    }

    @Override
    public void clickBarrage() {

    }

    @Override
    public void clickGoodsList() {

    }

    @Override
    public void clickShare() {

    }

    @Override
    public void onWRTCClick() {

    }

    @Override
    public void onLineChangeClick() {

    }

    @Override
    public void setChatListener(OnCCLiveChatListener onCCLiveChatListener) {
        mOnCCLiveChatListener = onCCLiveChatListener;

        if (mOnCCLiveChatListener != null) {
            mOnCCLiveChatListener.setIsHaveChat(false);
            mOnCCLiveChatListener.setAdviceUrl(mLiveOrVodDataSupport.getAdvurl());
            mOnCCLiveChatListener.setGoodsList(null);
        }
    }

    /**
     * Posted by postDelayScreenDisappear; hides all four control groups.
     */
    private Runnable mCloseOperateRunnable = new Runnable() {
        @Override
        public void run() {
            // 自动隐藏底部操作按钮
            mLiveVideoCallBack.setShowOperateLayout(false,false,false,false);
        }
    };

    /**
     * 点击操作区域，显示或隐藏操作按钮
     */
    @Override
    public void onOperateLayoutClick() {
        // Cancels the countdown first so a tap that hides the controls leaves no pending hide.
        mHandler.removeCallbacks(mCloseOperateRunnable);
        if (!mLiveVideoCallBack.getIsOperateBtnsVisiable()) {
            if(mIsComplete){
                mLiveVideoCallBack.setShowOperateLayout(false, true, false, false);
                postDelayScreenDisappear();
            }else{
                boolean needShow = true;
                // In full screen, needShow turns false only while the screen is locked.
                if(mLiveVideoCallBack.isInFullScreen()){
                    if (!mLiveVideoCallBack.isInFullScreen() || mIsScreenLocked) {
                        needShow = false;
                    }
                }

                mLiveVideoCallBack.setShowOperateLayout(false,needShow, true, needShow);
            }

            postDelayScreenDisappear();
        } else {
            // A tap while the controls are visible hides them at once.
            mLiveVideoCallBack.setShowOperateLayout(false,false,false,false);
        }
    }

    private void postDelayScreenDisappear(){
        // Removing before posting keeps at most one pending hide, so each click restarts the
        // 5-second countdown.
        mHandler.removeCallbacks(mCloseOperateRunnable);
        mHandler.postDelayed(mCloseOperateRunnable, 5000);
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // Must run before mIsComplete is set, since clickShowDrag ignores clicks once playback is
        // complete.
        if(mIsShowDragView){
            clickShowDrag();
        }

        mIsComplete = true;
        mLiveVideoCallBack.showEndTip(true);
        mLiveVideoCallBack.setShowOperateLayout(false, true, false, false);
        postDelayScreenDisappear();
        // Leaves full screen one second after the end, if still in it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mLiveVideoCallBack.isInFullScreen()){
                    clickFull();
                }
            }
        },1000);
    }

    @Override
    public void onFullScreenChange(boolean isFullScreen) {
        mLiveVideoCallBack.setShowLockScreenBtn(isFullScreen);
        // Leaving full screen also unlocks the screen and hides visible controls.
        if(!isFullScreen){
            mIsScreenLocked = false;
            mLiveVideoCallBack.setLockImgShowRes(false);
            if (mLiveVideoCallBack.getIsOperateBtnsVisiable()) {
                mLiveVideoCallBack.setShowOperateLayout(false, false, false, false);
            }
        }
        mLiveVideoCallBack.setFullImgRes(isFullScreen);
        mLiveVideoCallBack.setSaveProgressStyle(isFullScreen);
    }

    @Override
    public void onLockScreenClick() {
        postDelayScreenDisappear();
        // Locking leaves only the first control group shown; unlocking shows all four.
        mIsScreenLocked = !mIsScreenLocked;
        mLiveVideoCallBack.setLockImgShowRes(mIsScreenLocked);
        if (mIsScreenLocked) {
            mLiveVideoCallBack.setShowOperateLayout(true, false, false, false);
            GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_full, "on");
        } else {
            mLiveVideoCallBack.setShowOperateLayout(true, true, true, true);
            GAHelper.sendEvent(GAHelper.ga_event_category_live,GAHelper.ga_event_action_live_full,"off");
        }
    }

    @Override
    public boolean onBackPressed() {
        // While locked, Back acts like a tap on the control area and is consumed; in full screen
        // it exits full screen; otherwise false lets the activity handle it.
        if(mIsScreenLocked){
            onOperateLayoutClick();
            return true;
        }
        if(mLiveVideoCallBack.isInFullScreen()){
            clickFull();
            return true;
        }

        GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_play, "esc");

        return false;
    }

    @Override
    public void onPlayClick() {
        postDelayScreenDisappear();
        // The button icon follows the new play state; no speed or timer state changes here.
        if(mPlayer.isPlaying()){
            mPlayer.pause();
            mLiveVideoCallBack.setPlayBtnRes(false);

            GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_play, "paused");
        }else{
            mPlayer.start();
            mLiveVideoCallBack.setPlayBtnRes(true);
            GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_play, "yes");
        }
    }

    @Override
    public void onSpeedClick() {
        postDelayScreenDisappear();
        // Reads the SDK's current speed, not mNowSpeed, to pick the next step.
        float nowSpeed = DWLiveLocalReplay.getInstance().getSpeed();
        String content = "1.0X";
        // Cycles 1.0 → 1.5 → 1.8 → 1.0, with labels "1.5X", "1.8X" and "1.0X". Any other current
        // speed leaves mNowSpeed unchanged and shows "1.0X".
        if(nowSpeed == 1.0f){
            DWLiveLocalReplay.getInstance().setSpeed(1.5f);
            mNowSpeed = 1.5f;
            content = "1.5X";
        }else if(nowSpeed == 1.5f){
            DWLiveLocalReplay.getInstance().setSpeed(1.8f);
            mNowSpeed = 1.8f;
            content = "1.8X";
        }else if(nowSpeed == 1.8f){
            DWLiveLocalReplay.getInstance().setSpeed(1.0f);
            mNowSpeed = 1.0f;
        }
        if (mNowSpeed > 0) {
            GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_speed, "" + mNowSpeed);
        }
        mLiveVideoCallBack.setSpeedContent(content);
    }
}
