/*
 * Plays back a recorded live class. It logs into the DWLiveReplay service with IDs from
 * LiveOrVodDataSupport, builds a DWReplayPlayer once login succeeds, and gives that player the
 * video surface once both exist. A one-second timer refreshes the seek bar and saves the position
 * to DBManager. From the player position the same timer also replays chat messages, goods-linked
 * instruct messages and timed broadcast notices. View state such as full screen, lock, drag view
 * and the operate layout (hidden again 5 seconds after each action) goes out through
 * CCLiveVideoReplayCallBack, while commands arrive both as direct view calls and as Message
 * objects on the TBusManager bus. attachDisplay and then attachView must run first, because they
 * supply the display, handler, lists and data support that every other path uses; onViweDestroy
 * releases the timer and the player.
 */
package com.tortavex.xue.presenter.controller;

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
import com.tortavex.xue.model.bean.VideoReplayNotice;
import com.tortavex.xue.model.bean.VideoReplayNoticeResponse;
import com.tortavex.xue.model.datacallback.CourseVideoPlayDataCallBack;
import com.tortavex.xue.model.datasupport.LiveOrVodDataSupport;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.util.CommonUtils;
import com.tortavex.xue.presenter.util.VideoGoodsUtils;
import com.tortavex.xue.presenter.viewaction.CCLiveVideoReplayAction;
import com.tortavex.xue.presenter.viewcallback.CCLiveVideoReplayCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.activity.BXCCLiveOrPlayBackActivity;
import com.tortavex.xue.view.fragment.CCLiveViedoReplayFragment;
import com.tortavex.xue.view.listener.OnCCLiveChatListener;
import com.tortavex.xue.view.listener.VideoOperateListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.Marquee;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayListener;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.replay.DWReplayPlayer;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
import com.squareup.otto.Subscribe;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Besides serving the view, this controller is registered as the player's prepared, size-change
 * and completion listener and as the data callback for goods, share and broadcast responses.
 */
public class CCLiveVideoReplayController extends BaseController<CCLiveVideoReplayCallBack> implements CCLiveVideoReplayAction, CourseVideoPlayDataCallBack, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnVideoSizeChangedListener,IMediaPlayer.OnCompletionListener, VideoOperateListener {
    /**
     * Assigned in attachView; every UI change in this class goes through it, so nothing here works
     * before attachView.
     */
    private CCLiveVideoReplayCallBack mLiveVideoCallBack;
    /**
     * Starts at 1; clickChange flips it between 0 and 1, and handleVideoPosition maps 0 to
     * setVideoViewPosition(true, false) and 1 to (false, false).
     */
    private int mState = 1;
    /**
     * Starts true; clickShowDrag flips it, and a bus message with what 1023 forces it to false.
     */
    private boolean mIsShowDragView=true;

    /**
     * Set by surfaceReady; playback only starts once both this surface and mPlayer are non-null.
     */
    private Surface mCurrentVideoSurface;
    /**
     * Set true when onViewResume itself started playback, so the next onSurfaceOrPlayerReady only
     * swaps the surface and does not start again.
     */
    private boolean isOnResumeStart = false;
    /**
     * Highest position reached, in milliseconds; it only ever grows, so seeking back does not
     * lower what detachView reports.
     */
    private long mMaxPlayPosiiton;//最高观看播放地点

    /**
     * Lets onChatMessage accept only the first non-empty chat set.
     */
    private boolean mIsHaveReceiveHistoryChatMessage = false;   // 是否接收到过历史信息
    /**
     * Non-instruct chat messages, held in the order they were polled from the SDK's TreeSet.
     */
    private ArrayList<ReplayChatMsg> mReplayChatMsgs;
    //指导站队列
    private ArrayList<ReplayChatMsg> mInstrcutMsgs;

    //保存进度
    private long mTipSavedProgress;
    /**
     * Set on the first checkProgressTip call even when no tip is shown, so the saved-progress tip
     * is considered once per controller.
     */
    private boolean mHaveShowedProgressTip;

    /**
     * 当前播放信息
     */
    private DWReplayPlayer mPlayer;
    /**
     * Tells continuePlayVideo whether to log in again or just rebuild or resume the player.
     */
    private boolean mIsLoginSuccess = false;
    /**
     * True from onPrepared until onViewPause; gates isCanSlidePosition.
     */
    private boolean mIsPrepared = false;
    private boolean isOnPause=false;
    /**
     * Chosen speed; onPrepared reapplies it to the SDK whenever the SDK speed differs.
     */
    private float mNowSpeed = 1.0f;

    /**
     * Main-looper handler created in attachView; runOnUIThread, the auto-hide runnable and the
     * delayed tips all post here.
     */
    private Handler mHandler;
    /**
     * 视频宽高
     */
    private int mVideoHeight;
    /**
     * Both stay 0 until onVideoSizeChanged reports a non-zero size, and checkVideoSize does
     * nothing while either is 0.
     */
    private int mVideoWidth;

    //数据辅助类
    private LiveOrVodDataSupport mLiveOrVodDataSupport;

    /**
     * Database key "liveId#recordId", built in initInitParam; until then the per-second save is
     * skipped because it is empty.
     */
    private String mPlayProgressID;
    /**
     * 是否在全屏的状态
     */
    private boolean mIsInFullScreen;
    /**
     * 锁屏状态
     */
    private boolean mIsScreenLocked;
    /**
     * Set by onCompletion. It blocks clickChange and clickShowDrag, and it is cleared when
     * setNowPosition, a seek-bar drop or the replay button starts the player again.
     */
    private boolean mIsComplete;

    /**
     * Last known position in milliseconds, refreshed every tick and on stop or pause; onPrepared
     * seeks back to it when it is above 0.
     */
    private long currentPosition;
    private OnCCLiveChatListener mOnCCLiveChatListener;
    /**
     * Newest instruct already passed to handleInstructGood; cleared on rewind past it and on
     * replay from the end.
     */
    private ReplayChatMsg mLastInstruct;
    /**
     * clickShare does nothing while this is empty.
     */
    private String mShareUrl;

    //广播互动
    private long mLastBroadcastTime = 0;

    /**
     * 关闭操作栏的Runnable
     */
    private Runnable mCloseOperateRunnable = new Runnable() {
        @Override
        public void run() {
            // Hides all four parts of the operate layout; postDelayScreenDisappear schedules it.
            mLiveVideoCallBack.setShowOperateLayout(false,false,false,false);
        }
    };


    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // This must run before mIsComplete is set, because clickShowDrag returns early once
        // playback is complete; the drag view is therefore hidden at the end.
        if (mIsShowDragView) {
            clickShowDrag();
        }
        mIsComplete = true;
        mLiveVideoCallBack.showEndTip(true);
        mLiveVideoCallBack.setShowOperateLayout(false,true,false,false);
        postDelayScreenDisappear();

        // One second later, if the view still reports full screen, clickFull toggles it back out.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLiveVideoCallBack.isInFullScreen()) {
                    //全屏状态下，退出全屏
                    clickFull();
                }
            }
        }, 1000);

    }

    @Override
    public void setVideoGoodsAndShareResponse(VideoCourseListResponse videoGoodsAndShareResponse) {
        // A null response or null res keeps the previous share URL and goods.
        if (null != videoGoodsAndShareResponse && null != videoGoodsAndShareResponse.res) {
            mShareUrl = videoGoodsAndShareResponse.res.share_url;
            mVideoGoodsUtils.setInstructGoods(videoGoodsAndShareResponse.res.marketing_goods);

            if (null != mOnCCLiveChatListener) {
                mOnCCLiveChatListener.setGoodsList(videoGoodsAndShareResponse.res.list);
            }

            if (null != mLiveVideoCallBack){
                // The share and goods buttons follow the response: share needs a non-empty URL,
                // and goods need a non-empty list.
                mLiveVideoCallBack.setIsHaveShare(!TextUtils.isEmpty(videoGoodsAndShareResponse.res.share_url));
                mLiveVideoCallBack.setIsHaveGoods(null != videoGoodsAndShareResponse.res.list && videoGoodsAndShareResponse.res.list.size() > 0);
            }
        }
    }

    /**
     * Reports the maximum in whole seconds, for example 125400 ms becomes 125.
     */
    private void sendPlayMaxPosition() {
        mLiveOrVodDataSupport.sendReplayPlayInfo(mLiveOrVodDataSupport.getGid(), mLiveOrVodDataSupport.getLessonid(), (int) (mMaxPlayPosiiton / 1000));
    }

    /**
     * 广播后的数据集合
     */
    private ArrayList<VideoReplayNotice> mBroadcastInfos = new ArrayList<>();

    @Override
    public void setVideoReplayBroadcastResponse(VideoReplayNoticeResponse videoReplayBroadcastResponse) {
        // Replaces the whole list. refreshBroadcastMessage stops at the first notice later than
        // now, so later notices only show if the list is ordered by stime.
        if (null != videoReplayBroadcastResponse && null != videoReplayBroadcastResponse.res && null != videoReplayBroadcastResponse.res.list){
            mBroadcastInfos.clear();
            mBroadcastInfos.addAll(videoReplayBroadcastResponse.res.list);
            Logger.e("after load  size------:" + mBroadcastInfos.size());
        }
    }

    @Override
    public void setVideoLiveBroadcastResponse(VideoBroadcastLiveResponse videoLiveBroadcastResponse) {
        //无用方法
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // The player callback may come from another thread, so the work is posted to the main
        // handler and is dropped if the view is no longer valid.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Logger.e("------------------onPrepared");
                mIsPrepared = true;
                mPlayer.start();

                // Restores the resume point, for example a pause at 42000 ms followed by a new
                // prepare seeks back to 42000.
                if (currentPosition > 0) {
                    mPlayer.seekTo(currentPosition);
                }

                // In locked full screen only the third part of the operate layout is shown;
                // otherwise all four are.
                boolean isShow = !(mIsInFullScreen && mIsScreenLocked);
                mLiveVideoCallBack.setShowOperateLayout(isShow, isShow, true,isShow);
                postDelayScreenDisappear();

                refreshTimeBarPregressValue();
                mLiveVideoCallBack.setPlayBtnRes(mPlayer.isPlaying());
                startTimerTask();
                if (DWLiveReplay.getInstance().getSpeed() != mNowSpeed) {
                    DWLiveReplay.getInstance().setSpeed(mNowSpeed);
                }
                // The refresh and timer above only post their work, which runs after this runnable
                // returns, so the database read inside checkProgressTip still sees the position
                // saved by an earlier session.
                checkProgressTip();
            }
        });
    }

    /**
     * The tip is offered only for a saved position of at least 15 s that is more than 3 s before
     * the end, for example 60000 of 600000 shows "01:00" for 15 seconds; 10000 is skipped.
     */
    private void checkProgressTip() {
        if (mHaveShowedProgressTip) return;
        mHaveShowedProgressTip = true;
        long oldProgress = DBManager.getLiveReplayPosition(mPlayProgressID);
        if (oldProgress < 15000) return;

        if (mPlayer.getDuration() - oldProgress < 3000) return;
        mTipSavedProgress = oldProgress;
        mLiveVideoCallBack.showSaveProgress(getFormatTime(oldProgress));

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mLiveVideoCallBack.isViewValid()) return;
                mLiveVideoCallBack.showSaveProgress("");
            }
        }, 15 * 1000);
    }

    /**
     * Called every tick so the maximum tracks the furthest point reached, even after later seeks
     * backwards.
     */
    private void recordMaxPosition() {
        long newmaxposition = mPlayer.getCurrentPosition();
        if (newmaxposition > mMaxPlayPosiiton) {
            mMaxPlayPosiiton = newmaxposition;
        }
    }

    /**
     * The single Timer drives the refresh; onViweDestroy cancels it.
     */
    TimerTask timerTask;
    Timer timer = new Timer();

    /**
     * Cancels any earlier task first so only one refresh runs, then runs immediately and every
     * 1000 ms on the timer thread.
     */
    private void startTimerTask() {
        stopTimerTask();
        //刷新seekbar
        timerTask = new TimerTask() {
            @Override
            public void run() {
                refreshTimeBarPregressValue();
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Cancels only the task; the Timer itself is left to onViweDestroy.
     */
    private void stopTimerTask() {
        if(timerTask!=null){
            timerTask.cancel();
        }
    }

    /**
     * Called from the timer thread, so the body is posted to the main handler. Percent is position
     * over duration, for example 30000 of 120000 gives 25; with both at 0 the float NaN rounds to
     * 0.
     */
    private void refreshTimeBarPregressValue(){
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                long duration = mPlayer.getDuration();
                long currentPos = mPlayer.getCurrentPosition();
                currentPosition = currentPos;
                int percent = Math.round((currentPos * 1.0f / (duration * 1.0f)) * 100);
                mLiveVideoCallBack.setTimeSeekBarPosition(percent);

                String nPositionStr = getFormatTime(currentPos);
                String nDurationStr = getFormatTime(duration);
                mLiveVideoCallBack.setDurationTimeContent(nPositionStr + "/" + nDurationStr);

                recordMaxPosition();
                refreshChatMessage();
                refreshBroadcastMessage();

                // The end tip is hidden again once more than 2 s remain, for example after seeking
                // back from the end.
                if (duration - currentPos > 2000) {
                    mLiveVideoCallBack.showEndTip(false);
                }
                if (!TextUtils.isEmpty(mPlayProgressID)) {
                    // Saves the position every second, which is what checkProgressTip reads on the
                    // next session.
                    DBManager.saveLiveReplayPosition(mPlayProgressID, currentPosition);
                }
            }
        });
    }

    /**
     * Milliseconds become mm:ss with minutes uncapped, for example 125400 gives "02:05" and
     * 3725000 gives "62:05".
     */
    private String getFormatTime(long timePara) {
        long now = timePara / 1000;
        long min = now / 60;
        long sec = now % 60;
        return getFillZero(min) + ":" + getFillZero(sec);
    }

    private String getFillZero(long num) {
        if (num < 10) {
            return "0" + num;
        }
        return String.valueOf(num);
    }

    /**
     * Each tick rebuilds the chat shown as every message whose time is at or before the current
     * whole second, so a rewind shrinks the list again.
     */
    private void refreshChatMessage() {
        // Integer division already truncates to seconds before Math.round, for example 59999 ms
        // gives 59.
        int nowRelativeTime = Math.round(mPlayer.getCurrentPosition() / 1000);
        ReplayChatMsg temp = null;
        if (null != mReplayChatMsgs && !mReplayChatMsgs.isEmpty()) {
            ArrayList<ReplayChatMsg> nowShowMessages = new ArrayList<>();
            for (ReplayChatMsg chatItem : mReplayChatMsgs) {
                temp = chatItem;

                if (nowRelativeTime >= temp.getTime()){
                    nowShowMessages.add(temp);
                }
            }
            if (null != mOnCCLiveChatListener) {
                mOnCCLiveChatListener.onReplayHaveChatMessages(nowShowMessages);
            }
        }

        //刷新指导推荐位
        if (null != mInstrcutMsgs && !mInstrcutMsgs.isEmpty()) {
            // After a seek backwards past the last shown instruct, tracking restarts so earlier
            // instructs can fire again.
            if (mLastInstruct != null && mLastInstruct.getTime() > nowRelativeTime) {//进度回退时重置
                mLastInstruct = null;
            }

            ReplayChatMsg instruct = null;
            ReplayChatMsg newInstruct = null;

            // Stops at the first instruct later than now, relying on the order in which they were
            // polled from the TreeSet.
            for (int i = 0; i < mInstrcutMsgs.size(); i++) {
                instruct = mInstrcutMsgs.get(i);
                if (instruct.getTime() > nowRelativeTime) {
                    break;
                }

                // newInstruct ends as the latest instruct at or before now that is newer than the last
                // one shown. It stays null when nothing is new, so the goods handler fires once
                // per instruct, not every tick.
                if (mLastInstruct == null) {
                    newInstruct = instruct;
                } else if (instruct.getTime() > mLastInstruct.getTime()) {
                    newInstruct = instruct;
                }
            }

            // Example: instructs at 10, 50 and 90 s, now 60 s and none shown yet gives 50; on the
            // next tick nothing is newer than 50, so nothing fires.
            if (null != newInstruct) {
                mLastInstruct = newInstruct;

                handleInstructGood(mVideoGoodsUtils.getInstructGood(newInstruct.getContent()));
            }
        }
    }

    /**
     * Shows each notice whose stime lies after the last shown one and at or before now. Example:
     * notices at 5, 20 and 40 s, last 0 and now 25 show 5 and then 20 in one tick, leaving last at
     * 20.
     */
    private void refreshBroadcastMessage() {
        if (mBroadcastInfos.isEmpty()) return;
        int nowRelativeTime = Math.round(mPlayer.getCurrentPosition() / 1000);

        // On a seek backwards the marker drops to now, so notices after the new position show
        // again when reached.
        if (mLastBroadcastTime > nowRelativeTime) {
            mLastBroadcastTime = nowRelativeTime;
        }

        // 依次显示上次显示之后、当前进度之前的广播
        for (VideoReplayNotice temp : mBroadcastInfos) {
            if (temp.stime <= mLastBroadcastTime) {
                continue;
            }
            if (temp.stime > nowRelativeTime) {
                break;
            }
            mLastBroadcastTime = temp.stime;
            mLiveVideoCallBack.setBarrageInfo(temp.notice);
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sar_num, int sar_den) {
        // A zero width or height is ignored, so the last good size stays in use.
        if (!mLiveVideoCallBack.isViewValid()) return;
        if (width == 0 || height == 0) {
            return;
        }
        mVideoWidth = width;
        mVideoHeight = height;
        Logger.e("onVideoSizeChanged----------:width:" + width+ "   height:" +height);
        checkVideoSize();
    }

    /**
     * Prepares the lists and handler before any SDK callback can use them, then gets the data
     * support from the hosting activity. The view callback must therefore be a
     * CCLiveViedoReplayFragment inside a BXCCLiveOrPlayBackActivity.
     */
    @Override
    public void attachView(CCLiveVideoReplayCallBack viewCallBack) {
        mLiveVideoCallBack = viewCallBack;
        mReplayChatMsgs=new ArrayList<>();
        mInstrcutMsgs = new ArrayList<>();

        mHandler=new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };

        mLiveOrVodDataSupport = ((BXCCLiveOrPlayBackActivity)((CCLiveViedoReplayFragment)mLiveVideoCallBack).getActivity()).getDataSupport();
        mLiveOrVodDataSupport.setCourseVideoPlayDataCallBack(this);

        // Once registered, bus messages reach onEvent for pause, play, network recheck and
        // drag-view hiding.
        TBusManager.getBus().register(this);

        //默认小屏show loading bg
        mLiveVideoCallBack.showBg(true);
        //默认小屏show SeekBarLayout btn
        mLiveVideoCallBack.showOperateLayout(true);

        mLiveVideoCallBack.setShowOperateLayout(false, true, false, false);

        // 先检查网络状态
        checkNetWorkStats();

        // Goods, share and broadcast data come back asynchronously through
        // setVideoGoodsAndShareResponse and setVideoReplayBroadcastResponse.
        mLiveOrVodDataSupport.getVideoGoodsAndShare(mLiveOrVodDataSupport.getLessonid());
        mLiveOrVodDataSupport.getReplayBroadcast(mLiveOrVodDataSupport.getLessonid());
    }

    /**
     * Only wifi starts playback directly; a connected non-wifi network posts what 35, and no
     * connection posts what 36. A bus message with what 2002 runs this check again.
     */
    private void checkNetWorkStats() {
        if (!mLiveVideoCallBack.isViewValid()) {
            return;
        }
        if (CommonUtils.isNetWorkConnected(display.getContext())) {
            if (CommonUtils.getWifiOr2gOr3G(display.getContext()).equals("wifi")) {
                continuePlayVideo();
            }else{
                Message msg = Message.obtain();
                msg.what = 35;
                TBusManager.getBus().post(msg);
            }
        }else{
            Message msg = Message.obtain();
            msg.what = 36;
            TBusManager.getBus().post(msg);
        }
    }

    /**
     * Dropping every handler callback also cancels pending auto-hide, tip clearing and full-screen
     * exit before the maximum position is reported.
     */
    @Override
    public void detachView(CCLiveVideoReplayCallBack viewCallBack) {
        TBusManager.getBus().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        sendPlayMaxPosition();
    }

    @Override
    public void attachDisplay(AndroidDisplay display) {
        this.display = display;
    }

    /**
     * Builds the progress key and login info, then starts an asynchronous login whose result
     * arrives at mDWLiveLoginListener; what 2009 is posted now and what 2010 when either login
     * result runs.
     */
    public void initInitParam() {
        mPlayProgressID = mLiveOrVodDataSupport.getmCCLiveID() + "#" + mLiveOrVodDataSupport.getmCCRecordID();

        ReplayLoginInfo temp = new ReplayLoginInfo();
        temp.setLiveId(mLiveOrVodDataSupport.getmCCLiveID());
        temp.setRecordId(mLiveOrVodDataSupport.getmCCRecordID());
        temp.setRoomId(mLiveOrVodDataSupport.getmCCRoomID());
        temp.setUserId(mLiveOrVodDataSupport.getmCCUserID());
        temp.setViewerName(ArouterTurn.getLoginService().getUName());
        temp.setViewerToken(mLiveOrVodDataSupport.getmCCViewerToken());

        DWLiveReplay.getInstance().setLoginParams(mDWLiveLoginListener, temp);

        DWLiveReplay.getInstance().startLogin();
        sendLoadingEvent(true);
        mLiveVideoCallBack.showBg(true);
    }

    /**
     * Both results may arrive off the main thread and are routed through runOnUIThread.
     */
    private DWLiveReplayLoginListener mDWLiveLoginListener = new DWLiveReplayLoginListener() {

        @Override
        public void onLogin(final TemplateInfo templateInfo, final Marquee marquee) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onLoginSuccess();
                }
            });
        }

        @Override
        public void onException(final DWLiveException excetpion) {
            Logger.e("---------------onLogin  onException:" + excetpion.getErrorCode() + "   :" + excetpion.getMessage());

            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    sendLoadingEvent(false);
                    handleException(excetpion);
                }
            });
        }
    };

    /**
     * Builds a new player on every call; continuePlayVideo only calls it again when mPlayer is
     * null. Any exception is caught and printed, which skips the remaining UI steps.
     */
    private void onLoginSuccess() {
        try {
            sendLoadingEvent(false);
            mIsLoginSuccess = true;
            mPlayer = new DWReplayPlayer(mLiveVideoCallBack.getNowActivity());
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnVideoSizeChangedListener(this);
            mPlayer.setOnCompletionListener(this);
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
            DWLiveReplay.getInstance().setReplayParams(mDWLiveReplayListener, display.getContext(), mPlayer, mLiveVideoCallBack.getVideoDocView());
            // Starts playback now if the surface already exists; otherwise surfaceReady does it
            // later.
            onSurfaceOrPlayerReady();

            if (null != mOnCCLiveChatListener) {
                mOnCCLiveChatListener.onReceiveSelfID("&*&(&(*&(&(&IOIO)_)(", DWLiveReplay.getInstance().getRoomInfo().getName());
            }

            mLiveVideoCallBack.setLiveTitleStr(DWLiveReplay.getInstance().getRoomInfo().getName());

            GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_play, DWLiveReplay.getInstance().getRoomInfo().getName());

            mLiveVideoCallBack.showBg(false);
            mLiveVideoCallBack.showOperateLayout(true);
            mLiveVideoCallBack.setShowOperateLayout(false, true, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * what 2009 marks loading started and 2010 marks it finished.
     */
    private void sendLoadingEvent(boolean isLoading) {
        Message msg = Message.obtain();
        msg.what = isLoading ? 2009 : 2010;
        TBusManager.getBus().post(msg);
    }

    /**
     * Only onChatMessage and onException act; the other SDK callbacks are left empty.
     */
    private DWLiveReplayListener mDWLiveReplayListener = new DWLiveReplayListener() {

        @Override
        public void numberOfReceivedLines(int lines) {

        }

        @Override
        public void onInitFinished() {
        }

        @Override
        public void onPageInfoList(ArrayList<ReplayPageInfo> replayPageInfos) {

        }

        @Override
        public void onPageChange(String url, String name, int width, int height, int id, int fileType) {

        }

        @Override
        public void onChatMessage(final TreeSet<ReplayChatMsg> chatMsgSet) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // Only the first non-empty set is taken. It is drained with pollFirst, which
                    // empties the SDK's set and splits instruct messages from ordinary chat.
                    if (!mIsHaveReceiveHistoryChatMessage && null != chatMsgSet && chatMsgSet.size() != 0) {
                        mIsHaveReceiveHistoryChatMessage = true;

                        mReplayChatMsgs.clear();
                        mInstrcutMsgs.clear();

                        ReplayChatMsg temp;
                        while (!chatMsgSet.isEmpty()) {
                            temp = chatMsgSet.pollFirst();
                            if (mVideoGoodsUtils.isAInstruct(temp)) {
                                mInstrcutMsgs.add(temp);
                                continue;
                            }

                            mReplayChatMsgs.add(temp);
                        }
                    }
                }
            });
        }

        @Override
        public void onBroadCastMessage(ArrayList<ReplayBroadCastMsg> BroadcastMsgs) {
        }

        @Override
        public void onQuestionAnswer(TreeSet<ReplayQAMsg> questionanswer) {
        }

        @Override
        public void onException(final DWLiveException excetpion) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // Falls back to a fixed text when the exception or its message is missing.
                    boolean isHaveContent = null != excetpion && !TextUtils.isEmpty(excetpion.getMessage());
                    CustomToast.makeText(isHaveContent ? excetpion.getMessage() : "当前视频流不稳定", Toast.LENGTH_LONG);
                }
            });
        }
    };

    /**
     * Always posts, even from the main thread, so the runnable runs after the current work; it
     * drops the runnable when the view is no longer valid.
     */
    private void runOnUIThread(Runnable runnable) {
        if (!mLiveVideoCallBack.isViewValid()) {
            return;
        }

        if (null != runnable) {
            mHandler.post(runnable);
        }
    }

    /**
     * Called from both surfaceReady and onLoginSuccess, so whichever of surface or player arrives
     * last starts playback.
     */
    private void onSurfaceOrPlayerReady() {
        if (!mLiveVideoCallBack.isViewValid()) {
            return;
        }

        Logger.e("----------------onSurfaceOrPlayerReady:");
        if (mCurrentVideoSurface != null && mPlayer != null) {
            // When onViewResume has already called start, skip a second start, but still hand
            // the surface to the player.
            if (isOnResumeStart) {
                mPlayer.updateSurface(mCurrentVideoSurface);
                return;
            }
            // Starts only if not already playing, while the surface is always handed over.
            if (!mPlayer.isPlaying()) {
                DWLiveReplay.getInstance().start();
            }
            mPlayer.updateSurface(mCurrentVideoSurface);
        }
    }


    private VideoGoodsUtils mVideoGoodsUtils = new VideoGoodsUtils();

    /**
     * Messages are ignored once the view is gone.
     */
    @Subscribe
    public void onEvent(Message msg) {
        if (!mLiveVideoCallBack.isViewValid()) {
            return;
        }

        switch (msg.what){
            case 2003://暂停
                stopPlayVideo();
                break;
            case 2001://播放
                continuePlayVideo();
                break;
            case 2002:
                checkNetWorkStats();
                break;
            case 1023:
                mIsShowDragView = false;
                mLiveVideoCallBack.setShowDragViewImgRes(false);
                break;

        }
    }

    /**
     * Acts only while playing, and keeps the position so the next onPrepared can seek back to it.
     */
    private void stopPlayVideo() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                DWLiveReplay.getInstance().stop();
                currentPosition = mPlayer.getCurrentPosition();
            }
        }
    }

    /**
     * With no login it logs in, with login but no player it builds one, and otherwise it only
     * resumes on the current surface.
     */
    private void continuePlayVideo() {
        if (!mIsLoginSuccess) {
            initInitParam();
        } else{
            if (null == mPlayer) {
                onLoginSuccess();
            }else{
                onSurfaceOrPlayerReady();
            }
        }
    }

    /**
     * A non-empty exception message wins; otherwise the error code picks a string resource, and
     * any other code keeps the default text.
     */
    private void handleException(DWLiveException excetpion) {
        if (null == excetpion) return;

        String content = "直播间异常-1";
        if (!TextUtils.isEmpty(excetpion.getMessage())) {
            content = excetpion.getMessage();
        }else {
            switch (excetpion.getErrorCode()) {
                case PROCESS_FAIL:
                    content = display.getString(R.string.bangxue_cclive_exceptiontip_processerror);
                    break;
                case INVALID_REQUEST:
                    content = display.getString(R.string.bangxue_cclive_exceptiontip_request);
                    break;
                case NETWORK_ERROR:
                    content = display.getString(R.string.bangxue_cclive_exceptiontip_neterror);
                    break;
            }
        }

        mLiveVideoCallBack.showExceptionTip(content);
    }

    /**
     * The view toggles full screen and reports back through onFullScreenChange, which updates the
     * flags here; what 1021 is also posted.
     */
    @Override
    public void clickFull() {
        postDelayScreenDisappear();

        mLiveVideoCallBack.changeFullScreenStatus();

        Map<String, String> map = new HashMap<>();
        map.put("action", "全屏");
        sendEvent("play_live", map);

        Message msg = Message.obtain();
        msg.what = 1021;
        TBusManager.getBus().post(msg);
    }

    /**
     * After completion only the auto-hide is rescheduled; nothing switches.
     */
    @Override
    public void clickChange() {
        postDelayScreenDisappear();
        if (mIsComplete) {
            return;
        }

        Map<String, String> map = new HashMap<>();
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
    public void clickBarrage() {
    }

    @Override
    public void clickGoodsList() {

    }

    @Override
    public void onLineChangeClick() {

    }

    @Override
    public void onWRTCClick() {

    }

    @Override
    public void onSurfaceDestory() {

    }

    /**
     * Besides the layout change, each state sends its own tab event, "video" for 0 and "ppt" for
     * 1.
     */
    private void handleVideoPosition() {
        if (mState == 0) {
            mLiveVideoCallBack.setVideoViewPosition(true, false);
            GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_tab, "video");
        } else if (mState == 1) {
            mLiveVideoCallBack.setVideoViewPosition(false, false);
            GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_tab, "ppt");
        }
    }

    /**
     * Toggles the drag view and posts what 1024 to show or 1023 to hide. Because this controller
     * listens on the same bus, its own 1023 also reaches onEvent, which sets the same hidden state
     * again.
     */
    @Override
    public void clickShowDrag() {
        postDelayScreenDisappear();

        if (mIsComplete) {
            return;
        }

        boolean isShow = !mIsShowDragView;
        mIsShowDragView = isShow;
        sendDragViewControlEvent(isShow);
        mLiveVideoCallBack.setShowDragViewImgRes(isShow);
    }

    private void sendDragViewControlEvent(boolean isShow) {
        Message msg = Message.obtain();
        msg.what = isShow ? 1024 : 1023;
        TBusManager.getBus().post(msg);
    }

    /**
     * Takes the surface from the view and tries to start playback.
     */
    @Override
    public void surfaceReady() {
        if (!mLiveVideoCallBack.isViewValid()) {
            return;
        }
        mCurrentVideoSurface = mLiveVideoCallBack.getVideoSurface();
        onSurfaceOrPlayerReady();
    }

    /**
     * Also called from onVideoSizeChanged; it needs a known non-zero size.
     */
    @Override
    public void checkVideoSize() {
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            mLiveVideoCallBack.restVideoViewSize(mVideoWidth, mVideoHeight);
        }
    }

    /**
     * Keeps the position only when it is non-zero, swallows exceptions from the player and SDK,
     * and stops the timer. The timer restarts only in onPrepared, after a seek-bar drop, or on
     * replay.
     */
    @Override
    public void onViewPause() {
        mIsPrepared=false;
        isOnPause=true;
        try{
            if (null != mPlayer){
                mPlayer.pause();
                if(mPlayer.getCurrentPosition()!=0){
                    currentPosition = mPlayer.getCurrentPosition();
                }
            }
            DWLiveReplay.getInstance().stop();
        }catch (Exception e){
        }
        stopTimerTask();
    }

    /**
     * Starts the SDK only when both surface and player exist, and records that so the following
     * surface callback does not start it twice.
     */
    @Override
    public void onViewResume() {
        isOnResumeStart = false;
        if (mCurrentVideoSurface != null && mPlayer != null) {
            DWLiveReplay.getInstance().start();
            isOnResumeStart = true;
        }
    }

    /**
     * Cancels the task and the Timer, then pauses, stops and releases the player before destroying
     * the SDK instance.
     */
    @Override
    public void onViweDestroy() {
        if(timerTask!=null){
            timerTask.cancel();
        }
        timer.cancel();
        if(null != mPlayer){
            mPlayer.pause();
            mPlayer.stop();
            mPlayer.release();
        }

        DWLiveReplay.getInstance().onDestroy();
    }

    /**
     * Before a player exists this returns 1 ms, not 0.
     */
    @Override
    public long getDuration() {
        if (null == mPlayer) {
            return 1;
        }else{
            return mPlayer.getDuration();
        }
    }

    @Override
    public long getNowPosition() {
        if (null == mPlayer){
            return 0;
        }else{
            return mPlayer.getCurrentPosition();
        }
    }

    /**
     * Seeking after completion also restarts playback and clears the completion flag.
     */
    @Override
    public void setNowPosition(long position) {
        if (null == mPlayer) return;
        mPlayer.seekTo(position);

        if(mIsComplete){
            mPlayer.start();
            mIsComplete = false;
        }
    }

    /**
     * Sliding is allowed only between onPrepared and the next pause, and only with a known
     * non-zero duration.
     */
    @Override
    public boolean isCanSlidePosition() {
        return mIsPrepared && null != mPlayer && mPlayer.getDuration() != 0;
    }

    @Override
    public boolean isControlEnable() {
        return !mIsScreenLocked;
    }

    /**
     * Chat is reported as absent, and the advice URL is handed over at once.
     */
    @Override
    public void setChatListener(OnCCLiveChatListener onCCLiveChatListener) {
        mOnCCLiveChatListener = onCCLiveChatListener;
        if (null != mOnCCLiveChatListener) {
            mOnCCLiveChatListener.setIsHaveChat(false);

            mOnCCLiveChatListener.setAdviceUrl(mLiveOrVodDataSupport.getAdvurl());
        }
    }

    /**
     * Toggles the operate layout and cancels any pending hide. After completion only the second
     * part shows.
     */
    @Override
    public void onOperateLayoutClick() {
        mHandler.removeCallbacks(mCloseOperateRunnable);
        if (!mLiveVideoCallBack.getIsOperateBtnsVisiable()) {
            boolean isShowOtherBtns = false;
            if(mIsComplete){
                mLiveVideoCallBack.setShowOperateLayout(false, true,false,false);
                postDelayScreenDisappear();
                return;
            }else{
                // This reduces to not (full screen and locked): in full screen it equals not
                // locked, and outside full screen it is always true.
                isShowOtherBtns = mLiveVideoCallBack.isInFullScreen() && (!mLiveVideoCallBack.isInFullScreen() || mIsScreenLocked) ? false : true;
                mLiveVideoCallBack.setShowOperateLayout(false, isShowOtherBtns,true,isShowOtherBtns);;
            }
            postDelayScreenDisappear();
        } else {
            mLiveVideoCallBack.setShowOperateLayout(false, false,false,false);
        }
    }

    /**
     * Leaving full screen always clears the lock and hides a visible operate layout.
     */
    @Override
    public void onFullScreenChange(boolean isFullScreen) {
        mLiveVideoCallBack.setShowLockScreenBtn(isFullScreen);
        mIsInFullScreen = isFullScreen;
        if (!isFullScreen){
            mIsScreenLocked = false;
            mLiveVideoCallBack.setLockImgShowRes(false);
            if(mLiveVideoCallBack.getIsOperateBtnsVisiable()) {
                mLiveVideoCallBack.setShowOperateLayout(false, false,false,false);
            }
        }

        mLiveVideoCallBack.setFullImgRes(isFullScreen);
        mLiveVideoCallBack.setSaveProgressStyle(isFullScreen);
    }

    /**
     * Locking shows only the first part of the operate layout, and unlocking shows all four.
     */
    @Override
    public void onLockScreenClick() {
        postDelayScreenDisappear();
        //改变状态
        boolean isDo = !mIsScreenLocked;
        mIsScreenLocked = isDo;
        mLiveVideoCallBack.setLockImgShowRes(isDo);

        if (mIsScreenLocked) {
            mLiveVideoCallBack.setShowOperateLayout(true, false,false,false);
            GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_full, "on");
        } else {
            mLiveVideoCallBack.setShowOperateLayout(true, true,true,true);
            GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_full, "off");
        }
    }

    /**
     * Posts what 2013 with the room name as its object, and only when a share URL was received.
     */
    @Override
    public void clickShare() {
        if (TextUtils.isEmpty(mShareUrl)) return;

        Message msg = Message.obtain();
        msg.what = 2013;
        msg.obj = DWLiveReplay.getInstance().getRoomInfo().getName();
        TBusManager.getBus().post(msg);
    }

    /**
     * While locked, back only toggles the operate layout and leaves mIsScreenLocked unchanged; in
     * full screen it toggles out; otherwise it is not consumed.
     */
    @Override
    public boolean onBackPressed() {
        if (mIsScreenLocked) {//全屏时，屏幕被锁时，点击返回，解锁
            onOperateLayoutClick();
            return true;
        }

        if (mLiveVideoCallBack.isInFullScreen()) {
            clickFull();
            return true;
        } else {
            GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_play, "esc");
            return false;
        }
    }

    /**
     * Toggles pause and play directly on the player and keeps the button icon in step.
     */
    @Override
    public void onPlayClick() {
        postDelayScreenDisappear();
        if (null == mPlayer) return;

        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            mLiveVideoCallBack.setPlayBtnRes(false);

            GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_play, "paused");
        } else {
            mPlayer.start();
            mLiveVideoCallBack.setPlayBtnRes(true);

            GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_play, "yes");
        }
    }

    /**
     * Cycles 1.0, 1.5, 1.8 and back to 1.0. Any other SDK speed is left unchanged, and the label
     * falls back to "1.0X".
     */
    @Override
    public void onSpeedClick() {
        postDelayScreenDisappear();
        float spead = DWLiveReplay.getInstance().getSpeed();

        String speedContent = "1.0X";
        if (spead == 1.0f) {
            spead = 1.5f;
            DWLiveReplay.getInstance().setSpeed(spead);
            mNowSpeed = spead;
            speedContent = "1.5X";

        } else if (spead == 1.5f) {
            spead = 1.8f;
            DWLiveReplay.getInstance().setSpeed(spead);
            mNowSpeed = spead;
            speedContent = "1.8X";

        } else if (spead == 1.8f) {
            spead = 1.0f;
            DWLiveReplay.getInstance().setSpeed(spead);
            mNowSpeed = spead;
        }

        if (mNowSpeed > 0){
            GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_speed, ""+mNowSpeed);
        }

        mLiveVideoCallBack.setSpeedContent(speedContent);
    }

    /**
     * Stops the auto-hide and the per-second refresh so the timer does not move the thumb while
     * the user drags it.
     */
    @Override
    public void onTimeSeekBarTrackingTouch() {
        mHandler.removeCallbacks(mCloseOperateRunnable);
        stopTimerTask();
    }

    /**
     * Converts percent to milliseconds, with 100 mapped to 99.99 so the seek lands just before the
     * end, for example 50 of 600000 gives 300000 and 100 gives 599940.
     */
    @Override
    public void onStopTimeSeekBarTrackingTouch(int nowProgress) {
        Logger.e("---------onStopTimeSeekBarTrackingTouch:" + nowProgress);
        GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_jdt, "");
        postDelayScreenDisappear();

        double position;
        if (nowProgress == 100) {
            position = 99.99;
        }else{
            position = nowProgress * 1.0f;
        }

        mPlayer.seekTo((long) (position * mPlayer.getDuration() / 100));
        if (mIsComplete) {
            mPlayer.start();
            mIsComplete = false;
        }
        startTimerTask();
    }

    /**
     * Retries along the same path as play: login, player creation or resume.
     */
    @Override
    public void clickExceptionRefresh() {
        continuePlayVideo();
    }

    @Override
    public void clickExceptionQuit() {
        mLiveVideoCallBack.closeActivity();
    }

    /**
     * Routes the in-layout back button to the activity's own back handling.
     */
    @Override
    public void onOperateBackPressed() {
        if (!mLiveVideoCallBack.isViewValid()) {
            return;
        }

        mLiveVideoCallBack.getNowActivity().onBackPressed();
    }

    @Override
    public void netError(int... numbers) {

    }

    @Override
    public void onEndTipQuitClick() {
        mLiveVideoCallBack.closeActivity();
    }

    /**
     * Restarts from 0. After completion it also resets the broadcast and instruct markers so they
     * fire again, posts what 2011, and re-shows the drag view hidden by onCompletion; this works
     * because mIsComplete is already cleared.
     */
    @Override
    public void onEndTipReplayClick() {
        stopTimerTask();
        mPlayer.seekTo(0);
        if (mIsComplete) {
            mPlayer.start();
            mIsComplete = false;
            mLastBroadcastTime = 0;
            mLastInstruct = null;

            Message msg=Message.obtain();
            msg.what=2011;
            TBusManager.getBus().post(msg);
        }
        if (!mIsShowDragView) {
            clickShowDrag();
        }
        startTimerTask();
    }

    /**
     * The good is passed on only when the current activity is a BXCCLiveOrPlayBackActivity.
     */
    private void handleInstructGood(CourseHomeLessonBean instructGood) {
        if (null == instructGood) return;
        if (mLiveVideoCallBack.getNowActivity() instanceof BXCCLiveOrPlayBackActivity){
            BXCCLiveOrPlayBackActivity activity = (BXCCLiveOrPlayBackActivity)mLiveVideoCallBack.getNowActivity();
            activity.haveReceiveInstructGood(instructGood);
        }
    }

    /**
     * Only jumps forward, for example saved 60000 with the current position at 5000 seeks to
     * 60000; the tip is cleared either way.
     */
    @Override
    public void clickPlaySaveProgress() {
        mLiveVideoCallBack.showSaveProgress("");
        long currentPlayTime = mPlayer.getCurrentPosition();

        if (currentPlayTime >= mTipSavedProgress) {
            return;
        }
        setNowPosition(mTipSavedProgress);
    }

    @Override
    public void clickPlaySaveClose() {
        mLiveVideoCallBack.showSaveProgress("");
    }

    /**
     * 延迟隐藏其他按钮
     */
    private void postDelayScreenDisappear() {
        // Removing before posting means repeated calls push the hide back to 5 s after the latest
        // action.
        mHandler.removeCallbacks(mCloseOperateRunnable);
        mHandler.postDelayed(mCloseOperateRunnable, 5000);
    }
}
