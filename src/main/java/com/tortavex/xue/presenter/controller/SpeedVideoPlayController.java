/*
 * Drives one DWIjkMediaPlayer for a lesson video screen. It builds the player for an online id or
 * a cached or local file, binds it to the SurfaceHolder, starts it once prepareAsync completes,
 * and sizes the SurfaceView to the video and the screen. Three timer tasks share its fields: a
 * 2-second scan adds up watch time and saves the position, a 600 ms poll reacts to Wi-Fi and
 * mobile switches, and a 1-second task feeds the Handler that moves the seek bar and keeps the
 * furthest position per lesson. Requests come from the view (play, playOption, goonPlay, touches,
 * seek bar) and from bus Messages in handleEvent. A new video needs initPlayHander, initPlayInfo,
 * surfaceCreated and play in that order, and watch time and play records are uploaded on lesson
 * switches, pauses, completion and detach.
 */
package com.tortavex.xue.presenter.controller;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.NewFlagBean;
import com.tortavex.xue.model.bean.PlayRecordBean;
import com.tortavex.xue.model.bean.VideoCatagoryBean;
import com.tortavex.xue.model.datacallback.VideoPlayDataCallBack;
import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.VideoInfoDataSupport;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.model.event.TitleBarVisibility;
import com.tortavex.xue.presenter.XAppContext;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.util.CommonUtils;
import com.tortavex.xue.presenter.util.ParamsUtil;
import com.tortavex.xue.presenter.util.TimeUtils;
import com.tortavex.xue.presenter.viewaction.VideoPlayAction;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoPlayCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.activity.BXVideoInfoActivity;
import com.bokecc.sdk.mobile.play.DWIjkMediaPlayer;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kywidgetlib.CustomToast;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.squareup.otto.Subscribe;
import com.garrora.statistics.GAHelper;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The controller registers itself as every player and seek bar listener, so each callback reads
 * and changes the same fields below. It talks back to the screen only through mVideoPlayCallBack
 * and display.
 */
public class SpeedVideoPlayController extends BaseController implements VideoPlayDataCallBack,
        VideoPlayAction, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnPreparedListener, SurfaceHolder.Callback,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnCompletionListener,SeekBar.OnSeekBarChangeListener {

    /**
     * Obtained in initPlay. initPlayInfo, onConfigurationChanged and onPrepared all call
     * setFixedSize on it, so initPlay has to run before any play path.
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * initPlayInfo replaces it with a new instance for each video, and it is set to null after
     * release in onDestroy and handleEvent. That is why most methods check it for null before use.
     */
    private DWIjkMediaPlayer mDWIjkMediaPlayer;
    /**
     * Holds the online video id, or the path itself for online full-screen entry. It keys saved
     * progress, play status, scan-time uploads and the "last watched" record, and handleEvent
     * compares it with the incoming id to decide whether to rebuild the player.
     */
    private String mCcid;   //上一次加入
    /**
     * Resume point in ms. surfaceDestroyed saves it, and onPrepared may overwrite it from
     * DBManager before seeking there.
     */
    private int currentPosition;
    /**
     * Seek target in ms, computed in onProgressChanged and used only when the user lifts the
     * finger in onStopTrackingTouch.
     */
    private long progress;   //定义由seekBar传进来的进度值
    /**
     * Stays null until the first pause or network switch. onPrepared treats null like true, so a
     * fresh video starts by itself while a video that was paused mid-play stays paused after
     * re-preparing.
     */
    private Boolean isPlaying;     //记录onpause时候视频的状态,是否为播放(true)或暂停(false)
    private VideoPlayCallBack mVideoPlayCallBack;
    private String mName;
    private String mFid;
    private String mPointUrl;
    /**
     * True when the source is a file, either a finished download or a local video. Lesson-time
     * reporting, the network poll and the mobile-data tip all skip such playback.
     */
    private boolean mPlayCache = false;
    private boolean mIsLocal;
    private String mSubjectId;
    private boolean mIsFullScreen = false;
    private String mFullScreenPath;
    /**
     * Maps a lesson id to the furthest position in ms reached in it. haveNewPosition fills it and
     * sendLessonTime removes the entry when reporting it.
     */
    private HashMap<String, Long> mCurrentVideoLengMap;
    public static String TAG = SpeedVideoPlayController.class.getSimpleName();
    /**
     * Shared data layer that receives uploads (watch time, scan time, play records) and exposes
     * mGid, mFid, mNid and mUrl, which this controller reads or sets.
     */
    private VideoInfoDataSupport mDataSupport;
    /**
     * Start, previous and current touch coordinates of the gesture in svTouch. The start point
     * fixes the seek offset, and the previous point sets the volume direction.
     */
    private float mStartPointx, mStartPointy, mLastPointx, mLastPointy, mCurrentPointx, mCurrentPointy;
    private int maxVolume;
    private float mCurrentVolume;
    private String mLessonid;
    /**
     * Seek target built while dragging horizontally. It is applied only on ACTION_UP.
     */
    private long mSeekTo;
    /**
     * Player position captured at ACTION_DOWN. It is the base for the horizontal seek offset.
     */
    private long mStartPlayTime;
    /**
     * Set only in onPrepared. It is cleared on a new player, on surface destruction and after a
     * bought video completes, and every start call and the 1-second position task check it first.
     */
    private boolean isPrepared;      //记录DWIjkMediaPlayer是否已经准备好
    private TimerTask mTimerTask;
    /**
     * Shared by the network poll and the position task. onDestroy cancels it, and a cancelled
     * java.util.Timer rejects any later schedule call.
     */
    private Timer mTimer = new Timer();
    private Handler mPlayHandler;
    /**
     * Type of the active network as last seen by parseNetworkInfo. Only a change of value triggers
     * wifi(), mobile() or cancelling the position task.
     */
    enum NetworkStatus {
        WIFI, MOBILEWEB, NETLESS
    }
    /**
     * Cleared in onPause and set again in onResumes. While it is false, the network poll returns
     * at once, so a background screen never resumes itself.
     */
    private boolean mIsCanPlay = true;
    /**
     * Starts as WIFI, so the first poll on Wi-Fi does nothing. wifi() runs only after the network
     * has moved to another type and back.
     */
    private NetworkStatus mCurrentNetworkStatus = NetworkStatus.WIFI;
    /**
     * Cleared when the poll finds no network and set again on reconnect. While it is false, seek
     * bar moves and premature completions are ignored.
     */
    private boolean networkConnected = true;
    private TimerTask mScanTask;
    private Timer mScanTimer;

    /**
     * Seconds of real playback since the last upload. Each 2-second scan tick while playing adds
     * 2, and it goes back to 0 after uploadScanTime in onPause or on a lesson switch.
     */
    private long mScanTime = 0;
    private TimerTask mNetworkInfoTimerTask;
    /**
     * Set by onPause or mobile() when the player was not yet prepared. The next start path clears
     * it and starts only if isPlaying is true.
     */
    private boolean isFreeze = false;        //冻屏标记。暂停播放时候，如果被来电打断：surface坏，
                                             // 这时候不应播放视频，只有当surface正常且接来电时候暂停，
                                             // 才继续播放。
    private String mCurrentPlayBack = "x1.0";
    /**
     * Stays true until play or goonPlay has issued prepareAsync. While it is true, goonPlay
     * prepares instead of resuming.
     */
    private boolean mFirstStart = true;
    /**
     * True only after a pause through playOption. wifi() and goonPlay do not resume a player the
     * user paused.
     */
    private boolean mIsPause=false;
    /**
     * Set by mobile() when it paused the video because of a network switch. It is cleared when
     * playback resumes through wifi() or goonPlay.
     */
    private boolean mIsChangeNetPause=false;
    /**
     * Set when the surface went away while the player was prepared or playing. On Wi-Fi, onResumes
     * then shows the loading indicator.
     */
    private boolean mSurfaceDestroy = false;
    /**
     * Once any play or pause toggle has happened, play() only toggles. handleEvent resets it to
     * false whenever it loads a new video.
     */
    private boolean mHasPause = false;
    /**
     * Comes from the isfree bundle value in handleEvent. A free lesson passes the purchase check
     * in play.
     */
    private boolean mIsFree = false;
    /**
     * Whether the control menu is shown. Each single tap in svTouch flips it, and switching to
     * portrait forces it false.
     */
    private boolean isDisplay = false;
    /**
     * Set in surfaceDestroyed and not cleared anywhere here. From then on, surfaceCreated supplies
     * the data source again and onConfigurationChanged skips re-attaching the display.
     */
    private boolean isSurfaceDestroy = false;
    /**
     * Forces the first lesson selection in handleEvent to rebuild the player even when the
     * incoming id equals mCcid.
     */
    private boolean mIsFirstEnter = true;
    private int mCurrentTouchType = -1;   //-1未判定，0横向拖动进度，1纵向调节音量
    /**
     * Must run before the other methods, since it creates the length map, the data support link
     * and the scan timer that they rely on.
     */
    @Override
    public void attachView(BaseCallBack vc) {
        TBusManager.getBus().register(this);//注册bus订阅者，如果当前是播放界面，也注册订阅者，监听分享，更改销毁视频资源的时机
        GAHelper.sendEvent(GAHelper.ga_event_category_video, GAHelper.ga_event_action_video_open, "");
        mCurrentVideoLengMap = new HashMap<>();
        mVideoPlayCallBack = (VideoPlayCallBack) vc;
        // When hosted by BXVideoInfoActivity, the activity's data support object is reused, so the
        // activity and this controller share its mGid, mFid and mNid. Otherwise one is fetched
        // from the factory by this class's tag.
        if (display.getContext() instanceof BXVideoInfoActivity) {
            mDataSupport = ((BXVideoInfoActivity) display.getContext()).getDataSupport();
        } else {
            mDataSupport = (VideoInfoDataSupport) DataSupportFactory.getInstance().getDataSupportByTag(TAG);
        }
        mDataSupport.registCallBack(this, TAG);
        mScanTimer = new Timer();
        // Runs on the Timer's background thread and reads the player directly. Any exception is
        // only printed, so a released player does not stop the timer.
        mScanTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    if (null != mDWIjkMediaPlayer) {
                        if (mDWIjkMediaPlayer.isPlaying()) {
                            // Counts seconds: 2 per 2000 ms tick, and only while the player
                            // reports it is playing.
                            mScanTime += 2 * 1;
                            if (null!=mCcid){
                                // Progress is saved only for bought, local or cached videos.
                                // onPrepared reads it back under the matching condition to resume
                                // there.
                                if(((VideoInfoDataSupport.mIsBuy) || mIsLocal || mPlayCache)){
                                    DBManager.updateProgressByCcid(mCcid,mDWIjkMediaPlayer.getCurrentPosition());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        mScanTimer.schedule(mScanTask, 0, 2000);  //每2秒累计观看时长，并保存当前播放进度
    }

    @Override
    public void detachView(BaseCallBack vc) {
        // Reports the lesson's furthest position before the bus registration goes away, so the
        // last lesson watched is not lost.
        sendLessonTime();
        TBusManager.getBus().unregister(this);//反注册
    }

    /**
     * Runs on the UI thread when the poll sees a switch to a non-Wi-Fi network. If the player is
     * prepared, it records whether the video was playing and pauses it; otherwise it sets isFreeze
     * so later start paths honour isPlaying. In both cases it shows the tip that asks before using
     * mobile data. Cached playback needs no network and is left alone.
     */
    private void mobile() {
        if (mPlayCache) {
            return;
        }
        if (isPrepared) {
            if (mDWIjkMediaPlayer.isPlaying()) {   //记录当前状态为播放
                isPlaying = true;
            } else {       //当前状态为暂停
                isPlaying = false;
            }
            mDWIjkMediaPlayer.pause();
            mIsChangeNetPause = true;    //是否是因为切换网络而主动暂停的
        } else {
            isFreeze = true;
        }
        // The int passed here is a View visibility value: 0 is VISIBLE and 8 is GONE.
        mVideoPlayCallBack.setTipVisibility(0, true);  //显示tip
        mVideoPlayCallBack.setPlayGone();
    }
    /**
     * Runs on the UI thread when the poll sees a return to Wi-Fi. It hides the mobile-data tip
     * and, for online playback, either resumes the prepared player or starts over through play().
     */
    private void wifi() {
        if (mDWIjkMediaPlayer == null) {
            return;
        }
        mVideoPlayCallBack.setTipVisibility(8, true);  //隐藏tip
        mVideoPlayCallBack.setPlayGone();
        if (mPlayCache) {
            return;
        }
        // The player resumes in place only when it is prepared, not playing and not paused by the
        // user. Otherwise play() runs, except when the user has toggled before and the video is
        // already playing, in which case play() would toggle it to paused.
        if (!(isPrepared && mDWIjkMediaPlayer != null
                && !mDWIjkMediaPlayer.isPlaying() && !mIsPause)) {    //播放器没有准备好或者不需要继续播放时，重新走播放流程
            if (!mHasPause || !mDWIjkMediaPlayer.isPlaying()) {
                play();
            }
            return;
        }
        mVideoPlayCallBack.setLoadProgressVisibility(View.VISIBLE);
        try {
            // Without a freeze it starts whenever prepared. After a freeze, it starts only if the
            // video was playing when the freeze happened.
            if (!isFreeze) {
                if (isPrepared) {
                    mDWIjkMediaPlayer.start();
                    mIsChangeNetPause = false;
                }
            } else {
                isFreeze = false;   //如果冻屏为true,播放视频时候，将其置为false
                if (isPlaying != null && isPlaying && isPrepared) {
                    mDWIjkMediaPlayer.start();
                    mIsChangeNetPause = false;
                }
            }
            mFirstStart = false;
            mVideoPlayCallBack.setTipVisibility(8, true);  //隐藏tip
            mVideoPlayCallBack.setPlayGone();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * Creates a fresh player and sets isPrepared false until onPrepared runs. For an online id, a
     * finished download whose file exists on mounted storage plays offline with mPlayCache true;
     * any other case streams by id with mPlayCache false. A local video uses the path itself as an
     * offline file. The surface is then sized for full screen or for the default frame.
     */
    private void initPlayInfo(String mLocalPath) {   //初始化视频播放需要的信息，以及surfaceview的大小
        isPrepared = false;  //新建对象时候 改为未准备
        mDWIjkMediaPlayer = new DWIjkMediaPlayer();  //创建播放器对象
        mDWIjkMediaPlayer.reset();
        mDWIjkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5);  //跳帧的时候需要用到
        mDWIjkMediaPlayer.setOnErrorListener(this);//当出错的时候 会调用这个方法
        mDWIjkMediaPlayer.setOnCompletionListener(this); //当播放完成的时候，会回调
        mDWIjkMediaPlayer.setOnVideoSizeChangedListener(this);
        mDWIjkMediaPlayer.setOnInfoListener(this);   //buffering时候需要

        mVideoPlayCallBack.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The player is pointed at the app-wide DRM server port. surfaceCreated and onDestroy
        // reset or disconnect that server around stream changes.
        mDWIjkMediaPlayer.setDRMServerPort(XAppContext.getInstance().getDrmServerPort());
        try {
            if (!mIsLocal) {
                // A DB status of 2 means the download finished, so the cache path is looked up.
                // Any other status streams the id.
                if ((DBManager.checkVideoStatus(mLocalPath) == 2)) {     //已下载成功，播放缓存文件
                    if (Environment.MEDIA_MOUNTED.equals(Environment
                            .getExternalStorageState())) {            //外置存储器没有拔
                        File f = new File(DBManager.getVideoPath(mLocalPath));  //查询这个视频的存储位置
                        // The download record exists but the file is gone, so the user is told and
                        // playback streams online instead.
                        if (!f.exists()) {
                            CustomToast.makeText("缓存文件丢失,自动切换到在线播放",Toast.LENGTH_SHORT);
                            mDWIjkMediaPlayer.setVideoPlayInfo(mLocalPath,
                                    "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", "",
                                    XAppContext.getContext());
                            mPlayCache = false;
                        } else {  //找到缓存文件
                            mVideoPlayCallBack.setTipVisibility(8, true);  //隐藏tip
                            mFullScreenPath = DBManager.getVideoPath(mLocalPath);
                            mDWIjkMediaPlayer.setOfflineVideoPath(DBManager.getVideoPath(mLocalPath),
                                    display.getContext());
                            mPlayCache = true;
                        }
                    } else {  //外部存储机被拔下
                        mDWIjkMediaPlayer.setVideoPlayInfo(mLocalPath,
                                "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", "",
                                XAppContext.getContext());
                        mPlayCache = false;
                    }
                } else {
                    mDWIjkMediaPlayer.setVideoPlayInfo(mLocalPath,
                            "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", "",
                            XAppContext.getContext());
                    mPlayCache = false;
                }
            } else {   //是本地视频就  执行
                mPlayCache = true;
                mVideoPlayCallBack.setTipVisibility(8, true);  //隐藏tip
                if (Environment.MEDIA_MOUNTED.equals(Environment
                        .getExternalStorageState())) {
                    File f = new File(mLocalPath);
                    if (!f.exists()) {
                        CustomToast.makeText("缓存文件丢失", Toast.LENGTH_SHORT);
                    } else {
                        mDWIjkMediaPlayer.setOfflineVideoPath(mLocalPath,
                                display.getContext());
                        mPlayCache = true;
                    }
                }
            }
            // Full-screen entry fills the parent with MATCH_PARENT values. The holder receives
            // those same values as its fixed size.
            if (mIsFullScreen) { //全屏播放，全屏进入时候
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);  //制定LayoutParams
                rl.addRule(RelativeLayout.CENTER_IN_PARENT);    //居中
                mVideoPlayCallBack.setSurfaceViewParams(rl);    //设置视频的 全屏参数
                mSurfaceHolder.setFixedSize(rl.width, rl.height);   //和播放器对接，视频显示区域大小
            } else {
                // The real video size is not known yet, so the default 1024x576 frame is scaled to
                // the screen. onPrepared and onVideoSizeChanged resize later with the actual size.
                RelativeLayout.LayoutParams rl = getScreenSizeParams(true);
                rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                mVideoPlayCallBack.setSurfaceViewParams(rl);    //设置surfaceview大小
                mSurfaceHolder.setFixedSize(rl.width, rl.height);
            }
        } catch (IllegalArgumentException e) {
            Log.e("player error", e.getMessage());
        } catch (SecurityException e) {
            Log.e("player error", e.getMessage());
        } catch (IllegalStateException e) {
            Log.e("player error", e + "");
        } catch (Exception e) {
        }
    }

    /**
     * Each message from the 1-second task reads position and duration, moves the seek bar and the
     * time text, and records the furthest position. A null player makes the message a no-op, which
     * covers messages that arrive after a release.
     */
    private void initPlayHander() {
        mPlayHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (mDWIjkMediaPlayer == null) {
                    return;
                }
                long currentPosition = mDWIjkMediaPlayer.getCurrentPosition();
                long totalTime = mDWIjkMediaPlayer.getDuration();
                if (totalTime > 0) {
                    // Scales the position to the bar range, multiplying before dividing to keep
                    // long precision. Example: max 1000, position 30000, duration 120000 gives
                    // 1000*30000/120000 = 250.
                    long position = mVideoPlayCallBack.getProgressMax() * currentPosition/ totalTime;
                    mVideoPlayCallBack.setSeekProgress(ParamsUtil.millsecondsToStr((int)currentPosition));
                    mVideoPlayCallBack.setSeekProgress((int) position);
                }
                // Runs even when the duration is still 0, so the furthest position keeps growing
                // before the bar can move.
                haveNewPosition(currentPosition);
            }
        };
    }

    /**
     * Reports the furthest position reached in the current lesson, in whole seconds, through the
     * data support. Cached playback and lessons with no recorded position send nothing.
     */
    private void sendLessonTime() {
        if (mPlayCache) {
            return;
        }
        if (!TextUtils.isEmpty(mLessonid)) {
            long currentTime = 0;
            if (mCurrentVideoLengMap.containsKey(mLessonid)) {
                // Removing the entry means each stretch of watching is reported once. For example,
                // 95400 ms becomes 95 seconds, and the next report starts from an empty entry.
                currentTime = mCurrentVideoLengMap.remove(mLessonid) / 1000;   //换算成秒
            }
            if (currentTime == 0) {  //如果没找到上次位置,则为0
                return;
            }
            //客户端上报服务端观看时长
            mDataSupport.sendVideoTime(mDataSupport.mGid, mLessonid, "" + (int) currentTime);
        }

    }

    /**
     * Keeps only the furthest position per lesson, so seeking backwards never lowers it. For
     * example, entries 40000 then 30000 leave 40000. A null lesson id is a valid HashMap key and
     * is stored like any other.
     */
    private void haveNewPosition(long currentPosition) {  //保存当前位置信息
        /**
         * 只保留该课时播放到的最大位置
         */
        if (!mCurrentVideoLengMap.containsKey(mLessonid)) {
            mCurrentVideoLengMap.put(mLessonid, currentPosition);   //保存指定lesson的当前位置
        }
        long length = mCurrentVideoLengMap.get(mLessonid);   //得到已保存的位置
        if (length < currentPosition) {   //如果原始是小的
            mCurrentVideoLengMap.put(mLessonid, currentPosition);     //更新新的值
        }
    }

    /**
     * Polls the network every 600 ms, starting immediately, on the shared mTimer. Cancelling the
     * old task first keeps a single poll running however often play() is called. Cached playback
     * never starts the poll.
     */
    public void initNetworkTimerTask() {
        if (mPlayCache) {
            return;
        }
        if (mNetworkInfoTimerTask != null) {
            mNetworkInfoTimerTask.cancel();
        }
        mNetworkInfoTimerTask = new TimerTask() {
            @Override
            public void run() {
                parseNetworkInfo();
            }
        };
        mTimer.schedule(mNetworkInfoTimerTask, 0, 600);
    }

    /**
     * Scales the video frame (or 1024x576 when the size is unknown or defaultSize is true) to fit
     * the screen while keeping its aspect ratio. A frame that fits is enlarged by the smaller
     * ratio; a frame that is too big is shrunk by the larger one. Examples: on a 1920x1080 screen,
     * 1024x576 gives ratio 1.875 and a 1920x1080 result; on a 1080x1920 screen, 2160x1080 gives
     * ratio max(2.0, 0.5625) = 2 and a 1080x540 result.
     */
    private RelativeLayout.LayoutParams getScreenSizeParams(boolean defaultSize) {
        DisplayMetrics d = Utility.getSystemDisplayMetrics();
        int screenWidth = d.widthPixels;
        int screenHerght = d.heightPixels;
        int layoutWidth = 1024;   //如果视频的width和height的大小没有得到，需要有给定的默认宽高，否则可能出问题
        int layoutHeight = 576;
        int videoWidth = 0;
        int videoHeight = 0;
        if (defaultSize) {   //使用默认大小
            videoWidth = 1024;
            videoHeight = 576;
        } else {      //得到视频的width和height
            if (mDWIjkMediaPlayer != null) {
                videoWidth = mDWIjkMediaPlayer.getVideoWidth();
                videoHeight = mDWIjkMediaPlayer.getVideoHeight();
            }
        }
        // A player that has not decoded a frame reports 0, so the default frame stays in use and
        // no division by zero happens.
        if (videoWidth != 0 && videoHeight != 0) {
            layoutWidth = videoWidth;
            layoutHeight = videoHeight;
        }
        //surfaceview的大小按照屏幕缩放
        int scaledWidth;//定义surfaceview的两边缩放
        int scaledHeight;
        if (layoutWidth <= screenWidth && layoutHeight <= screenHerght) {//判断
            float wRatio = ((float) screenWidth) / layoutWidth;//计算缩放比例
            float hRatio = ((float) screenHerght) / layoutHeight;
            float ratio = Math.min(wRatio, hRatio);
            // Math.ceil rounds the scaled size up, so a fractional result never leaves a one-pixel
            // gap.
            scaledWidth = (int) Math.ceil((float) layoutWidth * ratio);//向上取整
            scaledHeight = (int) Math.ceil((float) layoutHeight * ratio);
        } else {
            //如果video的宽 或者高超出了当前屏幕的大小，则按比例缩小
            float wRatio = ((float) layoutWidth) / (float) screenWidth;
            float hRatio = ((float) layoutHeight) / (float) screenHerght;
            float ratio = Math.max(wRatio, hRatio);

            scaledWidth = (int) Math.ceil((float) layoutWidth / ratio);
            scaledHeight = (int) Math.ceil((float) layoutHeight / ratio);
        }
        return new RelativeLayout.LayoutParams(scaledWidth, scaledHeight);
    }

    /**
     * Runs on the Timer thread every 600 ms and acts only when the network type changes. Losing
     * the network stops the position task and blocks seeking. Wi-Fi and mobile transitions post
     * wifi() or mobile() to the UI thread, then restart the position task and mark the network
     * connected.
     */
    private void parseNetworkInfo() {
        if(!mIsCanPlay) {
            return;
        }
        if(mPlayCache) {
            return;
        }
        if(mVideoPlayCallBack==null){  //空安全
            return;
        }
        if (mVideoPlayCallBack.getConnectivityManager() == null) {
            return;
        }
        NetworkInfo info = mVideoPlayCallBack.getConnectivityManager().getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {   //网络不正常
            //无网络
            if (mCurrentNetworkStatus != null) {
                if (mCurrentNetworkStatus == NetworkStatus.NETLESS) {
                    return;
                }
            }
            mCurrentNetworkStatus = NetworkStatus.NETLESS;
            cancelTimerTask();
            networkConnected = false;
            return;
        }else{  //网络正常
            if (info.getType() == ConnectivityManager.TYPE_WIFI) { // wifi
                if (mCurrentNetworkStatus != null) {
                    if (mCurrentNetworkStatus == NetworkStatus.WIFI) {
                        return;
                    }
                }
                mCurrentNetworkStatus = NetworkStatus.WIFI;
                // If the activity is gone or finishing, the method returns before restarting the
                // position task, but the new status is already stored, so that transition is not
                // handled again.
                if (mVideoPlayCallBack.getCurrentActivity() != null &&
                        !mVideoPlayCallBack.getCurrentActivity().isFinishing()) {
                    mVideoPlayCallBack.getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            wifi();      //wifi 播放
                        }
                    });
                } else {
                    return;
                }
            } else {
                if (mCurrentNetworkStatus != null) {// 手机网络
                    if (mCurrentNetworkStatus == NetworkStatus.MOBILEWEB) {
                        return;
                    }
                }
                mCurrentNetworkStatus = NetworkStatus.MOBILEWEB;
                if (mVideoPlayCallBack.getCurrentActivity() != null &&
                        !mVideoPlayCallBack.getCurrentActivity().isFinishing()) {
                    mVideoPlayCallBack.getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mobile();         //4g等非wifi调用
                        }
                    });
                } else {
                    return;
                }
            }
            // Each switch to a connected network restarts the 1-second position task, which
            // stopped when the network was lost.
            initTimerTask();   //每隔1秒发送更新当前位置
            networkConnected = true;

            return;
        }
    }
    /**
     * Cancels the previous task first, so only one position task sends messages at a time. Each
     * run does nothing until the player is prepared.
     */
    private void initTimerTask() {
        cancelTimerTask();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (!isPrepared) {
                    return;
                }
                mPlayHandler.sendEmptyMessage(0); //每隔1秒发送message
            }
        };
        mTimer.schedule(mTimerTask, 0, 1 * 1000);
    }

    /**
     * Only the task is cancelled. mTimer stays usable for later schedules.
     */
    private void cancelTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
    }


    @Override
    public void attachDisplay(AndroidDisplay display) {
        this.display = display;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {  //播放第一个视频时候，全屏切换时候 holder 的状态和 播放器都是为空的
            if (null != mDWIjkMediaPlayer) {
                try {
                    mDWIjkMediaPlayer.setOnBufferingUpdateListener(SpeedVideoPlayController.this);
                    mDWIjkMediaPlayer.setOnPreparedListener(SpeedVideoPlayController.this);
                    mDWIjkMediaPlayer.setDisplay(holder);  //将holder传给mediaplayer
                    mDWIjkMediaPlayer.setScreenOnWhilePlaying(true);    //播放时候保持屏幕常亮

                    // surfaceDestroyed reset the player, which clears its source. The cached path
                    // or the normal definition is therefore supplied again before the next
                    // prepare.
                    if (isSurfaceDestroy) {  //销毁时候会被置为true
                        if (mPlayCache) {
                            mDWIjkMediaPlayer.setDataSource(mFullScreenPath);    //播放本地视频
                        } else {
                            mDWIjkMediaPlayer.setDefinition(XAppContext.getContext(), DWIjkMediaPlayer.NORMAL_DEFINITION);
                        }
                    }
                    if (XAppContext.getInstance().getDRMServer() != null) {
                        XAppContext.getInstance().getDRMServer().reset();
                    }
                } catch (IllegalArgumentException e) {
                } catch (IllegalStateException e) {
                }

            }
        } catch (Exception e) {
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Pins the holder's buffer to the size the surface reports.
        holder.setFixedSize(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if(mDWIjkMediaPlayer==null) {
            return;
        }
        if (isPrepared) {//执行stop将对象置为未准备状态，需要再准备
            currentPosition = (int) mDWIjkMediaPlayer.getCurrentPosition();  //得到当前位置
        }
        if (mDWIjkMediaPlayer.isPlaying() || isPrepared) {
            mSurfaceDestroy = true;
        }
        isPrepared = false;   //由于播放停止 准备状态为false
        isSurfaceDestroy = true;
        mDWIjkMediaPlayer.stop();
        mDWIjkMediaPlayer.reset();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

        if (!networkConnected) {
            return;
        }
        try {
            this.progress = progress * mDWIjkMediaPlayer.getDuration()
                    / mVideoPlayCallBack.getProgressMax();  //控件的最大值与视频的实际长度成比例
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {   //拖动时候调用
        mVideoPlayCallBack.setLoadProgressVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();    //代表 拖动了播放进度条    数据分析 后台统计
        params.put("action", "拖动");
        sendEvent("play_vedio", params);
    }


    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {   //停止拖动时候调用
        //若网络不可用
        if (!networkConnected) {
            // The click-tracking helper records the seek bar on both exits, including when no seek
            // happens.
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            return;
        }
        GAHelper.sendEvent(GAHelper.ga_event_category_video, GAHelper.ga_event_action_video_jdt, "");
        try {
            if (mDWIjkMediaPlayer.getDuration() - progress < 5000) { // 拖动位置距结尾不足5秒
                progress = mDWIjkMediaPlayer.getDuration() - 5000;
            }
            mDWIjkMediaPlayer.seekTo(progress);
            if (!mDWIjkMediaPlayer.isPlaying()) {
                mDWIjkMediaPlayer.start();
                mIsPause = false;
                mVideoPlayCallBack.setPlayOption(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    /**
     * Tap count and times for double-tap detection in svTouch. Both reset after every second tap.
     */
    int count;
    long firClick, secClick;

    @Override
    public boolean svTouch(View v, MotionEvent event) {   //用于控制bar显示与否、双击暂停、滑动调节进度和音量
        try {
            if(!isPrepared){
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {     //实现双击暂停开始播放
                count++;  //点击次数
                if (count == 1) {
                    firClick = System.currentTimeMillis();     //获取第一次点击的系统时间
                } else if (count == 2) {
                    secClick = System.currentTimeMillis();    //获取第二次点击系统时间
                    // Two downs within 1000 ms toggle play and pause. A slower second tap just
                    // resets the counter, so the next tap counts as a first tap again.
                    if (secClick - firClick < 1000) {      //两次点击之间间隔
                        count = 0;
                        firClick = 0;
                        secClick = 0;
                        playOption();
                        return true;
                    } else {
                        count = 0;
                        firClick = 0;
                        secClick = 0;
                    }
                }
                // Every down that is not the second half of a double tap flips the menu, including
                // the first tap of a double tap.
                if (isDisplay) {
                    isDisplay = false;
                    mVideoPlayCallBack.setMenuVisibility(View.GONE);
                } else {
                    isDisplay = true;
                    mVideoPlayCallBack.setMenuVisibility(View.VISIBLE);
                }
                mStartPointx = event.getX();  //点击初始位置
                mStartPointy = event.getY();
                mLastPointx = mStartPointx;
                mLastPointy = mStartPointy;
                try {
                    mStartPlayTime = mDWIjkMediaPlayer.getCurrentPosition();  //手被按下时播放器播放位置
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mCurrentTouchType = -1;
                // The first two entries of display.getVolume() give the starting level and the
                // ceiling for this gesture. The level is kept as a float so 0.2 steps can add up.
                mCurrentVolume = display.getVolume()[0];  //当前系统的音量
                maxVolume = display.getVolume()[1];  //设备最大音量
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {  //手指移动
                mCurrentPointx = event.getX();    //手指移动时x,y坐标
                mCurrentPointy = event.getY();
                float dx = mCurrentPointx - mStartPointx; // The change of distance of
                // passing the axis
                float dy = mCurrentPointy - mStartPointy;// The change of distance of
                // passing the axis
                if (dx == 0 || dy == 0) {
                    mLastPointy = mCurrentPointy;
                    mLastPointx = mCurrentPointx;
                    return true;
                }
                // The axis that dominates on the first useful move fixes mCurrentTouchType for the
                // whole gesture, so a seek cannot turn into a volume change midway.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (mCurrentTouchType == -1) {//判断触摸类型
                        mCurrentTouchType = 0;
                    }
                    if (mCurrentTouchType == 0) {
                        // Every full 10 px of horizontal travel is one second, and the int cast
                        // truncates toward zero. For example, dx = -57 gives -5, so the target is
                        // 5000 ms before the start position.
                        mSeekTo = mStartPlayTime + (int) (dx / 10) * 1000;  //每10像素对应1秒
                        if (mSeekTo < 0) {
                            mSeekTo = 0;
                        }
                        if (mSeekTo > mDWIjkMediaPlayer.getDuration()) {
                            mSeekTo = mDWIjkMediaPlayer.getDuration();
                        }
                        // Same 5-second margin before the end as onStopTrackingTouch, applied
                        // after clamping to [0, duration].
                        if (mDWIjkMediaPlayer.getDuration() - mSeekTo < 5000) {   //拖动位置距尾部小于5秒
                            mSeekTo = mDWIjkMediaPlayer.getDuration() - 5000;
                        }
                        mVideoPlayCallBack.setSeekBarVisibility(View.VISIBLE,
                                TimeUtils.formatDuring((int) (mSeekTo / 1000)) + "/" + TimeUtils.formatDuring((int) (mDWIjkMediaPlayer.getDuration() / 1000)), dx < 0);   //dx<0为快退
                    }
                } else {  //位移在y轴方向
                    if (mCurrentTouchType == -1) {
                        mCurrentTouchType = 1;
                    }
                    if (mCurrentTouchType == 1) {
                        // Each move event changes the level by 0.2 in the direction of travel
                        // since the previous event, so longer or slower swipes with more events
                        // change it more.
                        if (mLastPointy - mCurrentPointy > 0) {
                            mCurrentVolume = (float) (mCurrentVolume + 0.2);    //向上滑动一次，媒体音量加0.2，
                        } else if (mLastPointy - mCurrentPointy < 0) {
                            mCurrentVolume = (float) (mCurrentVolume - 0.2);     //向下滑动一次，媒体音量减0.2
                        }
                        if (mCurrentVolume >= maxVolume) {
                            mCurrentVolume = maxVolume;
                        }
                        if (mCurrentVolume <= 0) {
                            mCurrentVolume = 0;
                        }
                        display.setVolume((int) mCurrentVolume);      //设置媒体音量
                        // The percentage truncates. For example, a level of 3.4 with a maximum of
                        // 15 shows 22.
                        int volumeResult = (int) (mCurrentVolume / maxVolume * 100);         //计算出当前音量百分比
                        mVideoPlayCallBack.setVolumeVisibility(View.VISIBLE, String.valueOf(volumeResult));

                    }
                }
                mLastPointy = mCurrentPointy; //手指移动后的位置记为上次位置
                mLastPointx = mCurrentPointx;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mCurrentTouchType == 0) {
                    mVideoPlayCallBack.setSeekBarVisibility(View.GONE, null, false);
                    mCurrentTouchType = -1;
                    // The seek is applied only when the finger ends more than 30 px from where it
                    // started horizontally, so a small wobble does not jump the video.
                    if (Math.abs(event.getX() - mStartPointx) > 30) {
                        mDWIjkMediaPlayer.seekTo(mSeekTo);
                    }

                } else if (mCurrentTouchType == 1) {
                    mCurrentTouchType = -1;
                    mVideoPlayCallBack.setVolumeVisibility(View.GONE, null);
                }
                mLastPointx = event.getX();
                mLastPointy = event.getY();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void setTitleBarVisibility(boolean visiblity) {
        // Posts a TitleBarVisibility event on the bus for whichever screen owns the title bar.
        TBusManager.getBus().post(new TitleBarVisibility(visiblity));
    }

    //当屏幕旋转调用的方法
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        //横竖屏切换
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 50 ms after the rotation callback so the new layout is in place. The
                // SurfaceView is sized from the real video size, and its container fills the
                // screen in landscape or wraps the content in portrait.
                RelativeLayout.LayoutParams rl = getScreenSizeParams(false);
                rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                FrameLayout.LayoutParams llp = null;
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏，恢复大小
                    mVideoPlayCallBack.setMenuVisibility(View.GONE);
                    isDisplay = false;
                    llp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    GAHelper.sendEvent(GAHelper.ga_event_category_video, GAHelper.ga_event_action_video_full, "esc");
                } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏，放大
                    llp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                            , ViewGroup.LayoutParams.MATCH_PARENT);
                    GAHelper.sendEvent(GAHelper.ga_event_category_video, GAHelper.ga_event_action_video_full, "tab");
                }
                mVideoPlayCallBack.setSurfaceViewContainerParams(llp);
                mVideoPlayCallBack.setSurfaceViewParams(rl);
                mSurfaceHolder.setFixedSize(rl.width, rl.height);   //调整surfaceview的显示大小使得与固定大小相同

                // The player display is re-attached only when the surface is invalid and the
                // surface was never destroyed. After a destroy, surfaceCreated does the
                // re-binding.
                if (!mSurfaceHolder.getSurface().isValid() && !isSurfaceDestroy) {
                    try {
                        mDWIjkMediaPlayer.setDisplay(mSurfaceHolder);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 50);
    }

    /**
     * 点击播放按钮
     */
    @Override
    public void play() {  //点击播放或者网络状态改变时触发
        // Starts the network poll first. After any earlier toggle it just toggles. Otherwise
        // online playback needs a connection, a video id, and a purchase or free lesson unless it
        // is full screen. On mobile data it shows the tip instead of preparing; on Wi-Fi or a
        // cached file it calls prepareAsync, and onPrepared starts playback.
        initNetworkTimerTask();  //初始化网络task，每0.6秒检查一次
        if (mHasPause) { //已经切换过播放/暂停时，直接切换状态
            playOption();
            return;
        } else {
            //不是本地视频，并且无网络
            if (!mPlayCache && !CommonUtils.isNetWorkConnected(display.getContext())) {
                CustomToast.makeText("请检查网络连接",Toast.LENGTH_SHORT);
                return;
            }
        }
        mIsPause=false;
        if((mCcid!=null && !mCcid.equals("")) || mPlayCache){
            // Online lessons that are neither free nor bought are refused with a toast, and a
            // Message with what 18 is posted on the bus.
            if((!mPlayCache && !mIsFullScreen) && (!mIsFree && !VideoInfoDataSupport.mIsBuy)){
                CustomToast.makeText("请购买后观看",Toast.LENGTH_SHORT);
                Message msg = new Message();
                msg.what = 18;
                TBusManager.getBus().post(msg);
                return;
            }
            if(mName!=null){
                mVideoPlayCallBack.setVideoName(mName);
            }
            mDataSupport.mFid = mFid;
            // On a non-Wi-Fi network, prepareAsync is not called here. goonPlay does it once the
            // user agrees to use mobile data.
            if (!mPlayCache && !CommonUtils.getWifiOr2gOr3G(display.getContext()).equals("wifi")) {//  弹框提示切换网络播
                mVideoPlayCallBack.setPlayGone();
                mVideoPlayCallBack.setTipVisibility(View.VISIBLE, true);
            } else {
                //播放视频时，显示进度条
                mVideoPlayCallBack.setLoadProgressVisibility(View.VISIBLE);
                // 让 mDWIjkMediaPlayer 处于preparing 状态,使其准备好用于播放视频
                try{
                    if(mDWIjkMediaPlayer!=null){
                        mDWIjkMediaPlayer.prepareAsync();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Online full-screen playback returns before the "last watched" record and the
                // lesson-time report.
                if(mIsFullScreen && !mPlayCache){
                    return;
                }
                DBManager.updataLastScanVideo(mCcid, mSubjectId, mName, mFid, mPointUrl);   //保存最近观看的视频
                mFirstStart = false;
            }
            sendLessonTime(); //每次点击播放按钮都上传下时长
        }else{
            CustomToast.makeText("请点击下部列表播放",Toast.LENGTH_SHORT);
        }
    }

    // 进行暂停与播放的切换
    @Override
    public void playOption() {
        // Pauses or starts depending on the player's current state, logs the action for
        // statistics, and tells the view which button to show. Setting mHasPause makes every later
        // play() call route here.
        if (mDWIjkMediaPlayer != null) {
            if (mDWIjkMediaPlayer.isPlaying()) {
                mDWIjkMediaPlayer.pause();
                mIsPause=true;
                Map<String,String> params = new HashMap<>();    //数据分析 后台统计
                params.put("action", "暂停");
                sendEvent("play_vedio", params);
                GAHelper.sendEvent(GAHelper.ga_event_category_video, GAHelper.ga_event_action_video_play, "paused");
            } else {
                mDWIjkMediaPlayer.start();
                mIsPause=false;
                Map<String,String> params = new HashMap<>();    //数据分析 后台统计
                params.put("action", "播放");
                sendEvent("play_vedio", params);
            }
            mVideoPlayCallBack.setPlayOption(mIsPause);  //将点击的结果传递给activity方面显示,!mIsPause = 播放
            mHasPause=true;//用以后续判断是播放还是跳转暂停页面。
        }
    }

    @Override
    public void onDestroy() {
        // Tears down in order: the DRM stream, pending Handler messages, all three timers and
        // their tasks, then the player. After this, mTimer cannot be scheduled again.
        try{
            if(XAppContext.getInstance().getDRMServer()!=null){
                XAppContext.getInstance().getDRMServer().disconnectCurrentStream();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Clearing the Handler makes later position messages impossible. The timer tasks are
        // cancelled just below.
        if (mPlayHandler != null) {
            mPlayHandler.removeCallbacksAndMessages(null);
            mPlayHandler = null;
        }
        if (mScanTask != null) {
            mScanTask.cancel();
        }
        if (mScanTimer != null) {
            mScanTimer.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mNetworkInfoTimerTask != null) {
            mNetworkInfoTimerTask.cancel();
        }
        // reset before release, then null, so every later null check treats the player as gone.
        if (mDWIjkMediaPlayer != null) {
            mDWIjkMediaPlayer.reset();
            mDWIjkMediaPlayer.release();
            mDWIjkMediaPlayer = null;
        }
    }


    @Override
    public void onResumes() {
        // Re-enables the network poll and restarts playback paused in onPause. Cached playback
        // always tries to resume. Online playback resumes only on Wi-Fi, which leaves mobile-data
        // playback waiting for goonPlay.
        mIsCanPlay=true;
        if (mPlayCache) {  //播放本地视频
            try{
                if (!isFreeze) {  //正常播放停播后进入播放界面
                    if (isPrepared) {
                        mDWIjkMediaPlayer.start();
                    }
                } else {    //从后台切换到本页面
                    isFreeze = false;   //如果冻屏为true,播放视频时候，将其置为false
                    if (isPlaying != null && isPlaying && isPrepared) {
                        mDWIjkMediaPlayer.start();
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }else{   //播放非本地视频
            if (CommonUtils.getWifiOr2gOr3G(display.getContext()).equals("wifi")) {
                // After a surface loss, the player is not prepared yet, so only the loading
                // indicator appears until onPrepared starts it.
                if (isPrepared || mSurfaceDestroy) {
                    if (mDWIjkMediaPlayer != null && !mDWIjkMediaPlayer.isPlaying()) {
                        mVideoPlayCallBack.setLoadProgressVisibility(View.VISIBLE);
                        mVideoPlayCallBack.setTipVisibility(8, true);
                    }
                }
                try {
                    if (!isFreeze) {
                        if (isPrepared) {
                            mDWIjkMediaPlayer.start();
                        }
                    } else {
                        isFreeze = false;
                        if (isPlaying != null && isPlaying && isPrepared) {
                            mDWIjkMediaPlayer.start();
                        }
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Blocks the network poll. For a prepared player with a video id and unsent watch time, it
        // uploads the scan time with the position in seconds, then records whether the video was
        // playing and pauses it. An unprepared player instead sets isFreeze, so onResumes starts
        // it only if it was playing.
        mIsCanPlay=false;
        if (isPrepared) { //判断播放器是否准备
            if(mCcid != null && mDWIjkMediaPlayer!=null && mScanTime !=0){
                VideoCatagoryBean catagoryBean = DBManager.getCatagoryBean(mCcid);
                if (catagoryBean != null) {
                    try{
                        // Source code for the upload: 0 for online playback, 1 for a cached file,
                        // 2 for online full screen.
                        int from = 0;
                        if(mPlayCache){
                            from = 1;
                        }else{
                            if(mIsFullScreen){
                                from = 2;
                            }
                        }
                        mDataSupport.uploadScanTime("video", catagoryBean.vid, 22, "" + ArouterTurn.getLoginService().getUID(), catagoryBean.subjectid,catagoryBean.cid,catagoryBean.ids, mScanTime, (int)(mDWIjkMediaPlayer.getCurrentPosition())/1000,from);
                        mScanTime = 0;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            if (mDWIjkMediaPlayer.isPlaying()) {
                isPlaying = true;
            } else {
                isPlaying = false;
            }
            mDWIjkMediaPlayer.pause();
        } else {
            isFreeze = true;
        }
    }


    @Override
    public void initPlay() {
        // Must run before any play path. It binds this controller to the holder's surface
        // callbacks and hides the system bars if the screen is already landscape.
        mSurfaceHolder = mVideoPlayCallBack.getHolder();  //调用surfaceview来创建holder
        mSurfaceHolder.setFormat(PixelFormat.RGBA_8888);    //设置surface的像素格式
        mSurfaceHolder.addCallback(this);    //监听holder的创建，销毁，更改
        hideBottomStatus();    //横屏时隐藏底部的状态栏
    }


    /**
     * 在intent中有值的参数，都是全屏播放时候
     */
    @Override
    public void setIntentData(Intent intent) {
        // Reads the full-screen entry extras from the "data" bundle. A non-null path marks
        // full-screen mode, and for an online full-screen video the path also becomes mCcid, the
        // key for progress and status.
        mFullScreenPath = intent.getBundleExtra("data").getString("path");
        mIsLocal = intent.getBundleExtra("data").getBoolean("local",false);
        mSubjectId = intent.getBundleExtra("data").getString("subjectid");
        mCcid = intent.getBundleExtra("data").getString("ccid");
        mName = intent.getBundleExtra("data").getString("name");
        mFid = intent.getBundleExtra("data").getString("vid");
        mPointUrl = intent.getBundleExtra("data").getString("url");
        if(mFullScreenPath!=null){
            mIsFullScreen = true;
            mVideoPlayCallBack.goneNight();  //只会在全屏播放里使用
        }
        if(!mIsLocal && mIsFullScreen){
            mCcid = mFullScreenPath;  //把地址当主键
        }
        if(mName!=null){
            mVideoPlayCallBack.setVideoName(mName);
        }
    }

    @Override
    public void playFullScreen() {
        // Same order as a lesson change in handleEvent: the Handler for position messages, the
        // player and its source, then listeners and display via surfaceCreated, then play.
        initPlayHander();
        initPlayInfo(mFullScreenPath);
        surfaceCreated(mSurfaceHolder);
        play();
    }

    @Override
    public void jumpToErrorCollection() {
        // Shows a toast when no video has been chosen yet, and does nothing else.
        Bundle b = new Bundle();
        if ((mDataSupport.mFid == null) || (mDataSupport.mFid.equals(""))) {
            CustomToast.makeText("请选择纠错视频",Toast.LENGTH_SHORT);
            return;
        }
    }

    @Override
    public void finishActivity() {
        // Posts a Message with what 38 on the bus for the screen that handles closing.
        Message msg = new Message();
        msg.what = 38;
        TBusManager.getBus().post(msg);
    }

    @Override
    public void goonPlay() {

        // The user agreed to keep playing on the current network. A first start issues
        // prepareAsync and saves the "last watched" record, except for online full screen. Later
        // calls re-prepare an unprepared player or resume a prepared one the user did not pause.
        // Either way the tip is hidden. Without any network, only a toast appears.
        if (CommonUtils.isNetWorkConnected(display.getContext())) {
            if(mFirstStart){
                mVideoPlayCallBack.setLoadProgressVisibility(View.VISIBLE);
                try {
                    if(mDWIjkMediaPlayer!=null){
                        mDWIjkMediaPlayer.prepareAsync();
                    }
                } catch (IllegalStateException e) {

                }
                if(mIsFullScreen && !mPlayCache){
                    return;
                }
                DBManager.updataLastScanVideo(mCcid, mSubjectId, mName, mFid, mPointUrl);   //保存最近观看的视频
                mFirstStart = false;
            }else{
                // prepareAsync on a player that is already preparing can throw, and the exception
                // is ignored here.
                if(!isPrepared && mDWIjkMediaPlayer != null){
                    try{
                        mDWIjkMediaPlayer.prepareAsync();
                    }catch (Exception e){
                    }

                }

                if (isPrepared && mDWIjkMediaPlayer != null && !mDWIjkMediaPlayer.isPlaying() && !mIsPause) {
                    mVideoPlayCallBack.setLoadProgressVisibility(View.VISIBLE);
                    try {
                        if (!isFreeze) {
                            if (isPrepared) {
                                mDWIjkMediaPlayer.start();
                            }
                        } else {
                            isFreeze = false;
                            if (isPlaying != null && isPlaying && isPrepared) {
                                mDWIjkMediaPlayer.start();
                            }
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
            //初始化的时候是false
            mIsChangeNetPause = false;
            // The tip is hidden after every successful check, even when nothing was started.
            mVideoPlayCallBack.setTipVisibility(8, true);
        } else {
            CustomToast.makeText("请检查网络连接",Toast.LENGTH_SHORT);
        }

    }

    @Override
    public void clickPlayBack() {
        // 防止点击过快
        if (TimeUtils.isFastDoubleClick()) {
            return;
        }
        // Cycles x1.0, x1.2, x1.5, x1.8 and back to x1.0, but only while the video is playing. A
        // paused player keeps its speed, and tag stays empty, so no analytics event is sent.
        String tag = "";
        if (mCurrentPlayBack.equals("x1.0")) {
            if(mDWIjkMediaPlayer != null && mDWIjkMediaPlayer.isPlaying()) {
                mDWIjkMediaPlayer.setSpeed(1.2f);
                mCurrentPlayBack = "x1.2";
                mVideoPlayCallBack.setPlayBack("x1.2");
                tag = "1.2";
            }
        } else if (mCurrentPlayBack.equals("x1.2")) {
            if(mDWIjkMediaPlayer != null && mDWIjkMediaPlayer.isPlaying()) {
                mDWIjkMediaPlayer.setSpeed(1.5f);
                mCurrentPlayBack = "x1.5";
                mVideoPlayCallBack.setPlayBack("x1.5");
                tag = "1.5";
            }
        } else if(mCurrentPlayBack.equals("x1.5")) {
            if(mDWIjkMediaPlayer != null && mDWIjkMediaPlayer.isPlaying()) {
                mDWIjkMediaPlayer.setSpeed(1.8f);
                mCurrentPlayBack = "x1.8";
                mVideoPlayCallBack.setPlayBack("x1.8");
                tag = "1.8";
            }
        } else if(mCurrentPlayBack.equals("x1.8")) {
            if(mDWIjkMediaPlayer != null && mDWIjkMediaPlayer.isPlaying()) {
                mDWIjkMediaPlayer.setSpeed(1.0f);
                mCurrentPlayBack = "x1.0";
                mVideoPlayCallBack.setPlayBack("x1.0");
                tag = "1.0";
            }
        }
        if (!TextUtils.isEmpty(tag)) {
            GAHelper.sendEvent(GAHelper.ga_event_category_video, GAHelper.ga_event_action_video_speed, tag);
        }
    }

    /**
     * Network errors from the data layer are ignored by this controller.
     */
    @Override
    public void netError(int... extras) {
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Returning false leaves the error unhandled for the player. The onCompletion comment
        // notes that it can also arrive when the network drops.
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int bufferingProgress) {
        mVideoPlayCallBack.setLoadProgressVisibility(View.GONE);
        mVideoPlayCallBack.setSecondaryprogress(bufferingProgress);  //显示缓冲进度
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {  //断网时也可能回调到这里
        // Reports lesson time first. If more than 5 seconds remain, this is treated as an
        // interruption rather than an end. For example, a 600000 ms video stopped at 300000 leaves
        // 300000 ms, so it seeks back and restarts, or waits while offline. A real end marks the
        // video's DB status, uploads all play records and, for bought online lessons, posts a
        // Message with what 19 and the id.
        long currentPosition = mDWIjkMediaPlayer.getCurrentPosition();
        long duration = mDWIjkMediaPlayer.getDuration() - currentPosition;
        sendLessonTime();
        if (duration > 5000) {   //距结尾超过5秒，并非真正播放完成
            if (!networkConnected) {
                return;
            }
            try {
                mVideoPlayCallBack.setLoadProgressVisibility(View.VISIBLE);
                mDWIjkMediaPlayer.seekTo(currentPosition);
                if (!mDWIjkMediaPlayer.isPlaying()) {
                    mDWIjkMediaPlayer.start();
                    mIsPause = false;
                    mVideoPlayCallBack.setPlayOption(false);  //将点击的结果传递给activity方面显示,!mIsPause = 播放
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Status 1 and position 0 are written before the records are rebuilt from DB, so the
        // upload includes this completion.
        if (this.mCcid != null) {
            DBManager.updataVideoStatus(mCcid, 1, 0);
            mDataSupport.uploadVideoStatus(getPlayRecord());
        }
        if(!mPlayCache && !mIsFullScreen){
            if(VideoInfoDataSupport.mIsBuy){
                // Clearing the flag stops the 1-second position task from updating the bar for the
                // finished video.
                isPrepared = false;
            }
            if(VideoInfoDataSupport.mIsBuy) {
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putString("ccid",mCcid);
                msg.setData(b);
                msg.what = 19;
                TBusManager.getBus().post(msg);
            }
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {

        // The loading indicator appears at buffering start only if the video is playing, so a
        // paused video shows no spinner. It hides again at buffering end.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (mDWIjkMediaPlayer.isPlaying()) {
                    mVideoPlayCallBack.setLoadProgressVisibility(View.VISIBLE);//开始缓存时候显示progress
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                mVideoPlayCallBack.setLoadProgressVisibility(View.GONE); //缓冲结束时隐藏progress
                break;
        }
        return false;
    }

    @Override   //当初始化完成时候开始播放
    public void onPrepared(IMediaPlayer mp) {    //player 的prepareAsync 方法执行完成后，就会调用此方法
        try {
            // The position task starts here because it waits for isPrepared, which is set on the
            // next line.
            initTimerTask();
            isPrepared = true;

            if (!isFreeze) {
                // A player that was not frozen and not paused earlier starts, and the chosen speed
                // is applied again because each new player starts at normal speed.
                if (isPlaying == null || isPlaying) {
                    mDWIjkMediaPlayer.start();
                    mDWIjkMediaPlayer.setScreenOnWhilePlaying(true);
                    if(mCurrentPlayBack.equals("x1.0")) {
                        mDWIjkMediaPlayer.setSpeed(1.0f);
                    } else if (mCurrentPlayBack.equals("x1.2")) {
                        mDWIjkMediaPlayer.setSpeed(1.2f);
                    } else if (mCurrentPlayBack.equals("x1.5")) {
                        mDWIjkMediaPlayer.setSpeed(1.5f);
                    } else if (mCurrentPlayBack.equals("x1.8")) {
                        mDWIjkMediaPlayer.setSpeed(1.8f);
                    }
                }
            }

            mVideoPlayCallBack.setTipVisibility(8, true);  //隐藏tip
            mVideoPlayCallBack.setPlayGone();
            // For bought videos, it marks the item as no longer new, posts a Message with what 53
            // carrying mNid, stores the play status, and uploads every play record. Online
            // non-full-screen videos also post a Message with what 20 carrying the ids.
            if (this.mCcid != null) {
                if((VideoInfoDataSupport.mIsBuy)){
                    if(mFid!=null){
                        DBManager.setNewFlag(new NewFlagBean(mFid,"1"));
                        Message msg = new Message();
                        msg.what = 53;
                        Bundle b = new Bundle();
                        b.putString("nid",mDataSupport.mNid);
                        b.putString("type", "1");
                        msg.setData(b);
                        TBusManager.getBus().post(msg);
                    }
                    DBManager.addVideoPlayStatus(this.mCcid);//不管成功与否 先保存到db中
                    String data = getPlayRecord();
                    if (data != null) {
                        mDataSupport.uploadVideoStatus(data);
                        DBManager.updateVideoPlayStatus();
                    }
                }
                if((!mPlayCache && !mIsFullScreen)){
                    Message msg = new Message();
                    msg.what = 20;
                    Bundle b = new Bundle();
                    b.putString("ccid",this.mCcid);
                    b.putString("fid",this.mFid);
                    msg.setData(b);
                    TBusManager.getBus().post(msg);
                }
                // The DB position replaces the one saved in surfaceDestroyed only for bought or
                // cached videos, since only those had their progress saved by the scan task.
                if((VideoInfoDataSupport.mIsBuy) || mPlayCache){    //从数据库取出上次看到的位置
                    currentPosition = DBManager.getProgressByCcid(this.mCcid);
                }
            }
            // Resume 5 seconds before the saved point when the point lies inside the video. For
            // example, 65000 seeks to 60000, while 3000 seeks to 3000 because it is not above
            // 5000.
            if (currentPosition > 0 && mDWIjkMediaPlayer.getDuration() > currentPosition) {   //回退5秒后续播
                if (currentPosition > 5000)
                    currentPosition -= 5000;
                mDWIjkMediaPlayer.seekTo(currentPosition);
            }
            if((!mPlayCache && !mIsFullScreen)){
                Message msg = new Message();
                msg.what = 18;
                TBusManager.getBus().post(msg);

            }
            // After 50 ms, the surface is sized from the real video size, the total time is shown
            // and the loading indicator is hidden. Only full screen adds the centring rule here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams rl = getScreenSizeParams(false);//获取surfaceview的大小
                    if(mIsFullScreen) {   //全屏要放置到中心位置
                        rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                    }
                    mVideoPlayCallBack.setSurfaceViewParams(rl);        //又一次设置了surfaceview的尺寸
                    mSurfaceHolder.setFixedSize(rl.width, rl.height);
                    if (mDWIjkMediaPlayer != null) {
                        mVideoPlayCallBack.setVideoTotalTime(CommonUtils.millsecondsToStr(mDWIjkMediaPlayer.getDuration()));
                    }
                    mVideoPlayCallBack.setLoadProgressVisibility(View.GONE);
                }
            }, 50);
            setSurfaceViewLayout();
        } catch (Exception e) {
        }

    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {   //视频大小改变时重新设置surfaceView
        // The layout is recomputed from the player's new size, and the holder's buffer takes the
        // exact decoded width and height.
        setSurfaceViewLayout();
        mSurfaceHolder.setFixedSize(width, height);   //重新设定固定视频大小
    }



    public void hideBottomStatus() {   //当横屏时候 隐藏底部的状态栏
        // Landscape only: it hides the status and navigation bars in immersive mode so the video
        // can use the whole screen.
        if (mVideoPlayCallBack.getCurrentActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVideoPlayCallBack.getCurrentActivity().getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE); //隐藏状态栏和底部的系统导航栏
        }
    }


    /*
     * 处理surfaceview的布局
     */
    private void setSurfaceViewLayout() {
        // Centres the SurfaceView at the size getScreenSizeParams derives from the current video.
        RelativeLayout.LayoutParams rl = getScreenSizeParams(false);
        rl.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVideoPlayCallBack.setSurfaceViewParams(rl);
    }


    private String getPlayRecord(){
        // Groups every DB play record by subject into JSON of the form [{"<subjectid>":[{state,
        // starttime, time, nid, nextid}, ...]}, ...]. Subject order follows HashSet iteration and
        // is unspecified. Returns null when there are no records, and callers skip the upload
        // then.
        List<PlayRecordBean> list = DBManager.getRecord();
        if(list!=null && list.size() > 0){
            JSONArray array = new JSONArray();
            Set<String> subjectids = new HashSet<String>();
            for(int i=0;i<list.size();i++){
                subjectids.add((list.get(i)).subjectid);
            }
            if(subjectids.size()>0){        //遍历科目id列表，从数据库取出纪录
                Iterator<String> subjectids_it = subjectids.iterator();
                while(subjectids_it.hasNext()){
                    try{
                        JSONObject obj = new JSONObject();
                        String subjectid = subjectids_it.next();
                        JSONArray video_array = new JSONArray();
                        for(int i=0;i<list.size();i++){    //同个课程的多个章节，
                            if(subjectid.equals(list.get(i).getSubjectid())){
                                JSONObject videoitem_obj = new JSONObject();
                                videoitem_obj.put("state",list.get(i).status);
                                videoitem_obj.put("starttime",list.get(i).starttime);
                                videoitem_obj.put("time",list.get(i).position);
                                videoitem_obj.put("nid",list.get(i).nid);
                                videoitem_obj.put("nextid",list.get(i).nextid);
                                video_array.put(videoitem_obj);
                            }
                        }
                        obj.put(subjectid, video_array);   //每个科目的播放记录
                        array.put(obj);                     //整体播放数据
                    }catch(JSONException e){
                        e.printStackTrace();
                    }
                }
                return array.toString();
            }
        }
        return null;
    }

    public void onStop(){
        // Stops position updates while the screen is stopped. The network poll reschedules the
        // task after a network change.
        cancelTimerTask();
    }

    @Subscribe
    public void handleEvent(Message msg) {
        // Bus Messages are ignored in full-screen mode, which is driven by setIntentData instead.
        if(mIsFullScreen){
            return;
        }
        Bundle bundle = msg.getData();
        switch (msg.what) {
            //选择视频的时候
            case 16:
                // Before switching lessons, it reports the old lesson's furthest position and
                // uploads its unsent scan time.
                sendLessonTime(); // 点击第二个章节时候
                try {
                    if (mCcid != null && mScanTime != 0) {
                        VideoCatagoryBean catagoryBean = DBManager.getCatagoryBean(mCcid);
                        if (catagoryBean != null && mDWIjkMediaPlayer!=null) {
                            int from = 0;
                            if(mPlayCache){
                                from = 1;
                            }else{
                                if(mIsFullScreen){
                                    from = 2;
                                }
                            }
                            mDataSupport.uploadScanTime("video", catagoryBean.vid, 22, "" + ArouterTurn.getLoginService().getUID(), catagoryBean.subjectid, catagoryBean.cid,catagoryBean.ids, mScanTime, (int)(mDWIjkMediaPlayer.getCurrentPosition())/1000,from);
                            mScanTime = 0;
                        }
                    }
                    String vid = bundle.getString("ccid");
                    String vname = bundle.getString("name");
                    String subjectid = bundle.getString("id");
                    String fid = bundle.getString("fid");
                    String videourl = bundle.getString("url");
                    String lessonid = bundle.getString("lessonid");
                    mIsFree = bundle.getInt("isfree",0) == 1 ? true : false;
                    mName = vname;
                    mSubjectId = subjectid;
                    mFid = fid;
                    mPointUrl = videourl;
                    mLessonid = lessonid;
                    // The first selection builds and plays a player right away. Because
                    // mIsFirstEnter stays true, the next selection rebuilds too, even for the same
                    // id.
                    if (mCcid == null) {
                        if(XAppContext.getInstance().getDRMServer()!=null){
                            XAppContext.getInstance().getDRMServer().disconnectCurrentStream();
                        }
                        mHasPause=false;
                        mCcid = vid;
                        initPlayHander();
                        initPlayInfo(mCcid);
                        surfaceCreated(mSurfaceHolder);
                        play();
                        return;
                    }
                    // A new id, or the first selection after a player exists, releases the old
                    // player and plays the new one. Picking the running video again only updates
                    // the metadata fields above.
                    if (mIsFirstEnter || !mCcid.equals(vid)) {
                        if(XAppContext.getInstance().getDRMServer()!=null){
                            XAppContext.getInstance().getDRMServer().disconnectCurrentStream();
                        }
                        mHasPause=false;
                        mIsFirstEnter = false;
                        mCcid = vid;
                        if (mDWIjkMediaPlayer != null) {
                            if (mDWIjkMediaPlayer.isPlaying()) {
                                mDWIjkMediaPlayer.stop();
                                mDWIjkMediaPlayer.reset();
                                mDWIjkMediaPlayer.release();
                                mDWIjkMediaPlayer = null;
                                initPlayHander();
                                initPlayInfo(mCcid);
                                surfaceCreated(mSurfaceHolder);
                                play();
                            } else {
                                mDWIjkMediaPlayer.reset();
                                mDWIjkMediaPlayer.release();
                                mDWIjkMediaPlayer = null;
                                initPlayHander();
                                initPlayInfo(mCcid);
                                surfaceCreated(mSurfaceHolder);
                                play();
                            }
                        } else {
                            initPlayHander();
                            initPlayInfo(mCcid);
                            surfaceCreated(mSurfaceHolder);
                            play();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //切换视频信息，只初始化播放器不开始播放
            case 21:
                // Loads a lesson and its player without calling play, so the user has to start it.
                // The old player is released first and mDataSupport receives the new fid and url.
                sendLessonTime();
                String newVid = bundle.getString("ccid");
                String newName = bundle.getString("name");
                String newSubjectid = bundle.getString("id");
                String newFid = bundle.getString("fid");
                String newLessonid = bundle.getString("lessonid");
                mIsFree = bundle.getInt("isfree", 0) == 1;
                mFid = newFid;
                mCcid = newVid;
                mName = newName;
                mSubjectId = newSubjectid;
                mLessonid = newLessonid;
                mPointUrl = bundle.getString("url");
                mVideoPlayCallBack.setVideoName(mName);
                mDataSupport.mFid = mFid;
                mDataSupport.mUrl = mPointUrl;
                if (mDWIjkMediaPlayer != null) {
                    mDWIjkMediaPlayer.reset();
                    mDWIjkMediaPlayer.release();
                    mDWIjkMediaPlayer = null;
                }
                initPlayHander();
                initPlayInfo(mCcid);
                surfaceCreated(mSurfaceHolder);
                break;
            // Shows the placeholder background and hides the play button.
            case 42:
                mVideoPlayCallBack.setVideoBackGround(R.mipmap.xuetang_video_none);
                mVideoPlayCallBack.setPlayGone();
                break;
            case 33:
                // Rebuilds and plays the current video only when a player exists and is not
                // playing.
                if (mDWIjkMediaPlayer != null && !mDWIjkMediaPlayer.isPlaying()) {
                    mDWIjkMediaPlayer.reset();
                    mDWIjkMediaPlayer.release();
                    mDWIjkMediaPlayer = null;
                    initPlayHander();
                    initPlayInfo(mCcid);
                    surfaceCreated(mSurfaceHolder);
                    play();
                }
                break;
            case 23:   //单击标题事件
                // A title tap in landscape forces portrait and shows the title bar. In portrait it
                // posts a Message with what 24 on the bus.
                Configuration mConfiguration = display.getContext().getResources().getConfiguration();
                if(mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE){
                    Activity activity = (Activity) display.getContext();

                    activity.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    setTitleBarVisibility(true);
                }else if(mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT){
                    Message msg1 = new Message();
                    msg1.what = 24;
                    TBusManager.getBus().post(msg1);
                }
            break;
        }
    }
}
