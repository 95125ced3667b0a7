/*
 * Plays one course task's video and ties in timed quiz questions, ads, subtitles, touch gestures
 * and progress reports. onCreate reads the extras, binds the views (findIdAndNew) and registers
 * the player listeners (initView). It then either fetches video info from the server or, when
 * offline, builds a stub entity from the vid, and calls play. While video plays, a Handler reposts
 * a heartbeat runnable every 30 seconds to report the task, user name and speed; pause,
 * completion, errors and network loss stop it. Answers reach onSubmit from the detail dialog or
 * from the countdown Timer through the same Handler, and the isPlay flag decides whether playback
 * resumes after a pause or dialog.
 */
package com.dorlerio.kmf.servicegrouplibrary.course.torlevo;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvSDKUtil;
import com.easefun.polyvsdk.srt.PolyvSRTItemVO;
import com.easefun.polyvsdk.video.PolyvPlayErrorReason;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.auxiliary.PolyvAuxiliaryVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnAdvertisementCountDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnAdvertisementEventListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnAdvertisementOutListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnErrorListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnInfoListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreloadPlayListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnQuestionAnswerTipsListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnQuestionOutListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnTeaserCountDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnTeaserOutListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoSRTListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoStatusListener;
import com.easefun.polyvsdk.vo.PolyvADMatterVO;
import com.easefun.polyvsdk.vo.PolyvQuestionVO;
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService;
import com.dorlerio.kmf.assemblylibrary.utils.L;
import com.dorlerio.kmf.assemblylibrary.utils.NetWorkHelper;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.course.BaseActivity;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.VideoInfoEntity;
import com.dorlerio.kmf.servicegrouplibrary.course.torlevo.player.TorlevoCustomPlayerMediaController;
import com.dorlerio.kmf.servicegrouplibrary.course.utils.HttpUtil;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.player.TorlevoPlayerAuditionView;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.player.TorlevoPlayerAuxiliaryView;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.player.TorlevoPlayerLightView;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.player.TorlevoPlayerPreviewView;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.player.TorlevoPlayerProgressView;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.player.TorlevoPlayerQuestionView;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.player.TorlevoPlayerVolumeView;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.util.TorlevoErrorMessageUtils;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.util.TorlevoScreenUtils;
import com.dorlerio.kmf.servicegrouplibrary.utils.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 使用IjkPlayer播放器
 */
public class IjkVideoActivity extends BaseActivity implements View.OnClickListener,
        VideoQuestionListDialogFragment.OnQuestionListItemClickListener, VideoQuestionDetailsDialogFragment.OnQuestionListener {

    private static final String TAG = "IjkVideoActicity";

    /**
     * Message.what for countdown ticks: CountDownTask puts the question id in arg1 and the seconds
     * left in arg2, and the handler reads them back.
     */
    public static final int LIVE_COUNT_DOWN = 10010;
    public static final String SHARED_KEY_NOTE = "isFirstCourseNote";

    private int lifeCycleTag = 0;

    /**
     * Maps the integer codes 3 and 4 to a screen orientation mode for the player controls.
     */
    public enum PlayMode {
        landScape(3), portrait(4);

        private final int code;

        private PlayMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }

        /**
         * Reverse lookup of getCode: getPlayMode(4) returns portrait, while any code other than 3
         * or 4 returns null, so a caller must check for null before switching on the result.
         */
        public static PlayMode getPlayMode(int code) {
            switch (code) {
                case 3:
                    return landScape;
                case 4:
                    return portrait;
                default:
                    return null;
            }
        }

    };

    /**
     * 視頻編號
     */
    private String vid;
    /**
     * Course id from the launching intent, sent with the video-info request and with every
     * question answer.
     */
    private String courseId;

    /**
     * Task id sent with each heartbeat report, the completion report and each answer post.
     */
    private String taskId;
    private String taskTitle;


    private RelativeLayout viewLayout = null;
    private PolyvVideoView videoView = null;
    private TorlevoCustomPlayerMediaController mediaController = null;
    private TextView srtTextView = null;
    private TorlevoPlayerQuestionView questionView = null;
    private TorlevoPlayerAuditionView auditionView = null;
    private PolyvAuxiliaryVideoView auxiliaryVideoView = null;
    private ProgressBar auxiliaryLoadingProgress = null;
    private TorlevoPlayerAuxiliaryView auxiliaryView = null;
    private TextView advertCountDown = null;
    private TorlevoPlayerPreviewView firstStartView = null;
    private TorlevoPlayerLightView lightView = null;
    private TorlevoPlayerVolumeView volumeView = null;
    private TorlevoPlayerProgressView progressView = null;
    private ProgressBar loadingProgress = null;
    /**
     * Whether the video was playing when it was last stopped. onPause and onPutQuestionClick set
     * it from videoView.onActivityStop(), and the receiver sets it when the network drops;
     * onResume and the detail dialog's dismiss listener resume playback only when it is true.
     */
    private boolean isPlay = false;
    /**
     * Seek target in milliseconds built up across one swipe gesture. 0 means no swipe is in
     * progress, so the next callback reads the current position; -1 marks a rewind that has
     * reached the start.
     */
    private int fastForwardPos = 0;
    /**
     * Set first thing in onDestroy, so a video-info response arriving after the activity is gone
     * makes play return without touching the player.
     */
    private boolean isActivityFinish = false;//当前页面是否销毁

    /**
     * Stays null until the info request succeeds with status 200 or the offline stub is built;
     * updateQuestionNum and onSubmit dereference it without a check.
     */
    private VideoInfoEntity mVideoInfo;

    /**
     * Ticks the answer countdown of the open question; startCountDown and onSubmit cancel it, and
     * onDestroy cancels it as well.
     */
    private Timer countDownTimer;


    private RelativeLayout rlQuestionPort;
    private TextView tvQuestionNumPort;
    private VideoQuestionListDialogFragment questionListDialog;
    private VideoQuestionDetailsDialogFragment questionDetailsDialog;


    /**
     * Runs on the thread that builds the activity, so countdown messages sent from the Timer
     * thread reach the dialog on the UI thread. It also carries the heartbeat runnables.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LIVE_COUNT_DOWN){
                int mQuestionId = msg.arg1;
                int downTime = msg.arg2;
                // CountDownTask sends downTime, downTime-1, ... so with a close time of 3 the
                // ticks carry 3, 2, 1, 0 and then -1, and only that fifth tick ends the countdown.
                if (downTime < 0){//倒计时结束
                    // A result of -1 is not -2, so onSubmit cancels the timer, marks the question
                    // done and scores -1 against the stored answer.
                    onSubmit(mQuestionId, -1);
                    if (questionDetailsDialog != null)
                        questionDetailsDialog.showTimeout();
                }else {
                    if (questionDetailsDialog != null)
                        questionDetailsDialog.setCountDown(mQuestionId, downTime);
                }
            }
        }
    };


    /**
     * Launches the player with four string extras; onCreate reads them back under the same keys,
     * so the keys must stay matched.
     */
    public static void start(Context context, String courseId, String vid, String taskId,
                             String title) {
        Intent starter = new Intent(context, IjkVideoActivity.class);
        starter.putExtra("courseId", courseId);
        starter.putExtra("vid", vid);
        starter.putExtra("taskId", taskId);
        starter.putExtra("taskTitle", title);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //不让手机休眠
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_ijk_video);

        courseId = getIntent().getStringExtra("courseId");
        vid = getIntent().getStringExtra("vid");
        taskId = getIntent().getStringExtra("taskId");
        taskTitle = getIntent().getStringExtra("taskTitle");

        // The views must be bound before initView registers listeners on them and before any play
        // call below.
        findIdAndNew();
        initView();

        // Online, the video id comes from the server response; offline, the vid extra is used
        // directly.
        if (NetWorkHelper.isConnect(this)) {
            Log.d(TAG, "获取到数据视频: 接口调用前");
            HttpUtil.getInstance(this).getVideoInfo(courseId, taskId, new HttpUtil.ResponseStatus<VideoInfoEntity>() {
                @Override
                public void onSuccess(String result, VideoInfoEntity data) {
                    // Only status 200 leads to playback; any other status ends silently with no
                    // toast and no video.
                    if (data.getResultStatus() == 200) {//获取成功
                        Log.d(TAG, "获取到数据视频: 接口完成后");
                        mVideoInfo = data;
                        updateQuestionNum();

                        mediaController.setQuestionList(mVideoInfo.getQuestions());

                        Log.d(TAG, "获取到数据视频: 准备play");
                        // Starts at once and allows a network start (isMustlocal false), using the
                        // id from the response rather than the vid extra.
                        play(mVideoInfo.getVideo().getTorlevo_id(), PolyvBitRate.ziDong.getNum(), true, false);
                    }
                }

                @Override
                public void onFailure(String errorInfo) {
                    ToastUtil.showTextToast(IjkVideoActivity.this, "获取视频信息失败，请稍后重试");
                }
            });
        } else {
            // Without a vid extra there is nothing to play offline, so only a toast is shown.
            if (!TextUtils.isEmpty(vid)) {
                // An empty question list keeps later getQuestions() calls from failing on null and
                // makes updateQuestionNum show "0/0" and hide the question entry.
                VideoInfoEntity videoInfoEntity = new VideoInfoEntity();
                videoInfoEntity.setQuestions(new ArrayList<VideoInfoEntity.QuestionsBean>());
                VideoInfoEntity.VideoBean videoInfoEntityVideo = new VideoInfoEntity.VideoBean();
                videoInfoEntityVideo.setTorlevo_id(vid);
                videoInfoEntity.setVideo(videoInfoEntityVideo);
                mVideoInfo = videoInfoEntity;

                updateQuestionNum();

                mediaController.setQuestionList(mVideoInfo.getQuestions());

                Log.d(TAG, "获取到数据视频: 准备play");
                // The last argument forces the player to start from the local cache, since there
                // is no connection.
                play(mVideoInfo.getVideo().getTorlevo_id(), PolyvBitRate.ziDong.getNum(), true, true);
            } else {
                ToastUtil.showTextToast(this, "没有获取到视频ID");
            }
        }
        // The switch is on the constant portrait, so changeToPortrait runs and the landScape
        // branch is never taken here.
        switch (PlayMode.portrait) {
            case landScape:
                mediaController.changeToLandscape();
                break;
            case portrait:
                mediaController.changeToPortrait();
                break;
        }
        // Watches connectivity and WiFi broadcasts for the life of the activity; onDestroy
        // unregisters it.
        mReceiver = new NetworkConnectChangedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        registerReceiver(mReceiver, filter);
    }


    /**
     * Looks up the player views and links the question, audition and auxiliary views, the
     * controller and both loading indicators to the main video view.
     */
    private void findIdAndNew() {
        viewLayout = findViewById(R.id.view_layout);
        videoView = findViewById(R.id.torlevo_video_view);
        mediaController = findViewById(R.id.torlevo_player_media_controller);

        srtTextView = findViewById(R.id.srt);
        questionView = findViewById(R.id.torlevo_player_question_view);
        auditionView = findViewById(R.id.torlevo_player_audition_view);
        auxiliaryVideoView = findViewById(R.id.torlevo_auxiliary_video_view);
        auxiliaryLoadingProgress = findViewById(R.id.auxiliary_loading_progress);
        auxiliaryView = findViewById(R.id.torlevo_player_auxiliary_view);
        advertCountDown = findViewById(R.id.count_down);
        firstStartView = findViewById(R.id.torlevo_player_first_start_view);
        lightView = findViewById(R.id.torlevo_player_light_view);
        volumeView = findViewById(R.id.torlevo_player_volume_view);
        progressView = findViewById(R.id.torlevo_player_progress_view);
        loadingProgress = findViewById(R.id.loading_progress);

        rlQuestionPort = findViewById(R.id.rl_question_port);
        tvQuestionNumPort = findViewById(R.id.tv_question_num_port);
        // Tapping the portrait question counter opens the question list through onClick.
        rlQuestionPort.setOnClickListener(this);



        // The controller is given the root layout here, before any orientation change is requested
        // in onCreate.
        mediaController.initConfig(viewLayout);
        questionView.setTorlevoVideoView(videoView);
        auditionView.setTorlevoVideoView(videoView);
        auxiliaryVideoView.setPlayerBufferingIndicator(auxiliaryLoadingProgress);// 辅助视频 loading 进度条
        auxiliaryView.setTorlevoVideoView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setAuxiliaryVideoView(auxiliaryVideoView);
        videoView.setPlayerBufferingIndicator(loadingProgress);// 视频 loading 进度条
    }

    /**
     * 播放器配置初始化
     */
    private void initView() {
        // Every feature switch and listener here is set before the first setVid call, which
        // happens later in play.
        videoView.setOpenAd(true);// 如果需要片头广告显示，则需要调用setOpenAd方法
        videoView.setOpenTeaser(true);// 如果需要暂停广告显示，则需要调用videoView.setOpenTeaser方法
        videoView.setOpenQuestion(true);// 如果需要视频问答功能，则需要调用videoView.setOpenQuestion方法
        videoView.setOpenSRT(true);// 如果需要显示字幕功能，则需要调用setOpenSRT方法
        videoView.setOpenPreload(true, 2);// 设置开启预加载，缓存下一个视频的头部数据(这样可以更加快速的开启下一个视频)
        videoView.setAutoContinue(true);// 开启自动连播

        // 如果需要自定义手势，则需要调用setNeedGestureDetector方法
        videoView.setNeedGestureDetector(true);

        ((PolyvVideoViewListenerEvent) videoView).setOnPreparedListener(new IPolyvOnPreparedListener2() {
            @Override
            public void onPrepared() {
                mediaController.preparedView();
                Log.d(TAG, "onPrepared: ");
            }
        });

        // 预加载的下一个视频开始播放
        videoView.setOnPreloadPlayListener(new IPolyvOnPreloadPlayListener() {
            @Override
            public void onPlay() {
                Log.d(TAG, "onPlay: ");
                // isLocalPlay is negated, so true in the log means the preloaded video is
                // streaming rather than playing from cache.
                L.d(TAG, String.format("是否在线播放 %b", !videoView.isLocalPlay()));
            }
        });

        ((PolyvVideoViewListenerEvent) videoView).setOnInfoListener(new IPolyvOnInfoListener2() {
            // Returns true for every info event and does nothing else with it.
            @Override
            public boolean onInfo(int what, int extra) {
                return true;
            }
        });

        // Status codes below 60 are shown to the user as errors; 60 and above are only logged.
        videoView.setOnVideoStatusListener(new IPolyvOnVideoStatusListener() {
            @Override
            public void onStatus(int statusCode) {
                // 对于播放过程中一些来自服务器的状态的指示，根据不同的状态做不同的事情。
                if (statusCode < 60) {
                    // Video Error
                    Toast.makeText(IjkVideoActivity.this, "状态错误 " + statusCode, Toast.LENGTH_SHORT).show();
                } else {
                    // Video Status
                    L.d(TAG, String.format("状态正常 %d", statusCode));
                }
            }
        });
        // The dialog is stored in errorDialog so the network receiver can dismiss it when WiFi
        // comes back after an outage. It is only shown while the window has focus, and true is
        // returned either way.
        videoView.setOnVideoPlayErrorListener(new IPolyvOnVideoPlayErrorListener2() {
            @Override
            public boolean onVideoPlayError(@PolyvPlayErrorReason.PlayErrorReason int what) {
                // Text is the mapped message followed by the raw code, in the form
                // "<message>(error code N)".
                String msg = TorlevoErrorMessageUtils.getPlayErrorMessage(what) + "(error code " + what + ")";
                AlertDialog.Builder builder = new AlertDialog.Builder(IjkVideoActivity.this);
                builder.setTitle("错误");
                builder.setMessage(msg);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                       SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                errorDialog = builder.create();
                if (hasWindowFocus()) {
                    errorDialog.show();
                }
                return true;
            }
        });
        // Applies the same reset as play (release the player, hide every overlay) without loading
        // a new video, and stops the heartbeat first so nothing is reported for a dead player.
        videoView.setOnErrorListener(new IPolyvOnErrorListener2() {
            @Override
            public boolean onError() {
                Toast.makeText(IjkVideoActivity.this, "当前视频无法播放，请向管理员反馈(error code 20001)", Toast.LENGTH_SHORT).show();
                L.d("当前视频无法播放，请向管理员反馈(error code 20001)");
                stopHeartbeat();
                videoView.release();
                srtTextView.setVisibility(View.GONE);
                mediaController.hide();
                loadingProgress.setVisibility(View.GONE);
                questionView.hide();
                auditionView.hide();
                auxiliaryVideoView.hide();
                auxiliaryLoadingProgress.setVisibility(View.GONE);
                auxiliaryView.hide();
                advertCountDown.setVisibility(View.GONE);
                firstStartView.hide();
                return true;
            }
        });

        // Hands the ad content to the auxiliary view when the player reports an ad is coming out.
        videoView.setOnAdvertisementOutListener(new IPolyvOnAdvertisementOutListener2() {
            @Override
            public void onOut(PolyvADMatterVO torlevoADMatterVO) {
                auxiliaryView.show(torlevoADMatterVO);
            }
        });
        videoView.setOnAdvertisementCountDownListener(new IPolyvOnAdvertisementCountDownListener() {
            @Override
            public void onSkipButtonShow(boolean isAuto, String cacheDomain) {

            }

            @Override
            public void advertText(String s) {

            }

            // Updates the label on each tick; for example time 5 shows "广告也精彩：5秒". onEnd hides it
            // again together with the auxiliary view.
            @Override
            public void onCountDown(int time) {
                advertCountDown.setText("广告也精彩：" + time + "秒");
                advertCountDown.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEnd() {
                advertCountDown.setVisibility(View.GONE);
                auxiliaryView.hide();
            }

        });
        videoView.setOnAdvertisementEventListener(new IPolyvOnAdvertisementEventListener2() {
            @Override
            public void onShow(PolyvADMatterVO torlevoADMatterVO) {

            }

            // An empty URL is ignored, and a URL that java.net.URL rejects is logged and ignored;
            // only a well-formed one opens an ACTION_VIEW intent.
            @Override
            public void onClick(PolyvADMatterVO torlevoADMatterVO) {
                if (!TextUtils.isEmpty(torlevoADMatterVO.getAddrUrl())) {
                    try {
                        // 校验广告地址格式
                        new URL(torlevoADMatterVO.getAddrUrl());
                    } catch (MalformedURLException e) {
                        Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(torlevoADMatterVO.getAddrUrl()));
                    startActivity(intent);
                }
            }
        });
        videoView.setOnQuestionOutListener(new IPolyvOnQuestionOutListener2() {
            @Override
            public void onOut(PolyvQuestionVO torlevoQuestionVO) {
                // Type 0 goes to the embedded question view and type 1 to the audition view; any
                // other type shows nothing.
                switch (torlevoQuestionVO.getType()) {
                    case 0:// 嵌入问题类型
                        questionView.show(torlevoQuestionVO);
                        break;
                    case 1:// 试听问题类型
                        auditionView.show(torlevoQuestionVO);
                        break;
                }
            }
        });
        // The teaser is shown by id in the same auxiliary view that shows ads, and its countdown
        // end hides it.
        videoView.setOnTeaserOutListener(new IPolyvOnTeaserOutListener() {
            @Override
            public void onOut(String teaserId) {
                auxiliaryView.show(teaserId);
            }
        });
        videoView.setOnTeaserCountDownListener(new IPolyvOnTeaserCountDownListener() {
            @Override
            public void onEnd() {
                auxiliaryView.hide();
            }
        });
        videoView.setOnQuestionAnswerTipsListener(new IPolyvOnQuestionAnswerTipsListener() {
            @Override
            public void onTips(String answerTips, int sheetID) {

            }

            @Override
            public void onTips(String answerTips) {
                // Only the single-argument callback shows tips; the overload that also takes a
                // sheet id does nothing.
                questionView.showAnswerTips(answerTips);
            }
        });
        // Play and pause events start and stop the periodic progress report, so reports are sent
        // only while video runs.
        videoView.setOnPlayPauseListener(new IPolyvOnPlayPauseListener() {

            @Override
            public void onPause() {
                stopHeartbeat();
            }

            @Override
            public void onPlay() {
                startHeartbeat();
            }

            // One last report is sent with the final speed, but only when a user name exists; the
            // heartbeat then stops and the controller returns to portrait.
            @Override
            public void onCompletion() {
                //视频播放完时上报
                L.d(TAG, "onCompletion: ---------------------------");
                String username = BaseAppKeyService.getUserName();
                if (videoView != null && !TextUtils.isEmpty(username)) {
                    sendHeart(taskId, username, videoView.getSpeed());
                }
                stopHeartbeat();
                mediaController.changeToPortrait();
            }
        });
        // A null item clears the text, but the subtitle view is made visible in both cases.
        videoView.setOnVideoSRTListener(new IPolyvOnVideoSRTListener() {
            @Override
            public void onVideoSRT(PolyvSRTItemVO srtText) {
                if (srtText == null) {
                    srtTextView.setText("");
                } else {
                    srtTextView.setText(srtText.getSubTitle());
                }
                srtTextView.setVisibility(View.VISIBLE);
            }
        });
        // Each callback raises brightness by 5, capped at 100; for example 98 becomes 100, not
        // 103.
        videoView.setOnGestureLeftUpListener(new IPolyvOnGestureLeftUpListener() {
            @Override
            public void callback(boolean isStart, boolean isEnd) {
                L.d(TAG, String.format("LeftUp %b %b brightness %d", isStart, isEnd, videoView.getBrightness(IjkVideoActivity.this)));
                int brightness = videoView.getBrightness(IjkVideoActivity.this) + 5;
                if (brightness > 100) {
                    brightness = 100;
                }
                videoView.setBrightness(IjkVideoActivity.this, brightness);
                lightView.setViewLightValue(brightness, isEnd);
            }
        });
        // Each callback lowers brightness by 5, floored at 0; for example 3 becomes 0.
        videoView.setOnGestureLeftDownListener(new IPolyvOnGestureLeftDownListener() {
            @Override
            public void callback(boolean isStart, boolean isEnd) {
                L.d(TAG, String.format("LeftDown %b %b brightness %d", isStart, isEnd, videoView.getBrightness(IjkVideoActivity.this)));
                int brightness = videoView.getBrightness(IjkVideoActivity.this) - 5;
                if (brightness < 0) {
                    brightness = 0;
                }
                videoView.setBrightness(IjkVideoActivity.this, brightness);
                lightView.setViewLightValue(brightness, isEnd);
            }
        });
        // Each callback raises volume by 10, capped at 100; for example 95 becomes 100.
        videoView.setOnGestureRightUpListener(new IPolyvOnGestureRightUpListener() {
            @Override
            public void callback(boolean isStart, boolean isEnd) {
                L.d(TAG, String.format("RightUp %b %b volume %d", isStart, isEnd, videoView.getVolume()));
                int volume = videoView.getVolume() + 10;
                if (volume > 100) {
                    volume = 100;
                }
                videoView.setVolume(volume);
                volumeView.setViewVolumeValue(volume, isEnd);
            }
        });
        // Each callback lowers volume by 10, floored at 0; for example 4 becomes 0.
        videoView.setOnGestureRightDownListener(new IPolyvOnGestureRightDownListener() {
            @Override
            public void callback(boolean isStart, boolean isEnd) {
                L.d(TAG, String.format("RightDown %b %b volume %d", isStart, isEnd, videoView.getVolume()));
                int volume = videoView.getVolume() - 10;
                if (volume < 0) {
                    volume = 0;
                }
                videoView.setVolume(volume);
                volumeView.setViewVolumeValue(volume, isEnd);
            }
        });
        // Rewinds 10 seconds per callback. From position 25000 ms the target goes 15000, 5000,
        // then -5000, which is stored as -1. -1 rather than 0 keeps the check at the top from
        // re-reading the current position mid-swipe. At the end the -1 becomes 0 and the seek
        // runs.
        videoView.setOnGestureSwipeLeftListener(new IPolyvOnGestureSwipeLeftListener() {
            @Override
            public void callback(boolean isStart, boolean isEnd) {
                L.d(TAG, String.format("SwipeLeft %b %b", isStart, isEnd));
                if (fastForwardPos == 0) {
                    fastForwardPos = videoView.getCurrentPosition();
                }
                if (isEnd) {
                    if (fastForwardPos < 0) {
                        fastForwardPos = 0;
                    }
                    videoView.seekTo(fastForwardPos);
                    // A seek alone does not restart a video that has completed, so playback is
                    // started again.
                    if (videoView.isCompletedState()) {
                        videoView.start();
                    }
                    // Resetting to 0 makes the next swipe start from the player's current
                    // position.
                    fastForwardPos = 0;
                } else {
                    fastForwardPos -= 10 * 1000;
                    if (fastForwardPos <= 0) {
                        fastForwardPos = -1;
                    }
                }
                // The overlay gets the pending target, which can be -1 while the rewind is pinned
                // at the start.
                progressView.setViewProgressValue(fastForwardPos, videoView.getDuration(), isEnd, false);
            }
        });
        // Moves forward 10 seconds per callback, clamped to the duration; for example with a 60000
        // ms video at 55000 the target becomes 60000.
        videoView.setOnGestureSwipeRightListener(new IPolyvOnGestureSwipeRightListener() {
            @Override
            public void callback(boolean isStart, boolean isEnd) {
                L.d(TAG, String.format("SwipeRight %b %b", isStart, isEnd));
                if (fastForwardPos == 0) {
                    fastForwardPos = videoView.getCurrentPosition();
                }
                if (isEnd) {
                    if (fastForwardPos > videoView.getDuration()) {
                        fastForwardPos = videoView.getDuration();
                    }
                    videoView.seekTo(fastForwardPos);
                    if (videoView.isCompletedState()) {
                        videoView.start();
                    }
                    fastForwardPos = 0;
                } else {
                    fastForwardPos += 10 * 1000;
                    if (fastForwardPos > videoView.getDuration()) {
                        fastForwardPos = videoView.getDuration();
                    }
                }
                progressView.setViewProgressValue(fastForwardPos, videoView.getDuration(), isEnd, true);
            }
        });
        // Taps toggle the controller only while the player is in a playback state; otherwise they
        // are ignored.
        videoView.setOnGestureClickListener(new IPolyvOnGestureClickListener() {
            @Override
            public void callback(boolean isStart, boolean isEnd) {
                if (videoView.isInPlaybackState() && mediaController != null) {
                    if (mediaController.isShowing()) {
                        mediaController.hide();
                    } else {
                        mediaController.show();
                    }
                }
            }
        });
        // The title shown by the controller comes from the taskTitle extra.
        mediaController.setTitls(taskTitle);
        mediaController.setResetBitRateListener(new TorlevoCustomPlayerMediaController.ResetBitRateListener() {
            /**
             * 切换清晰度
             */
            @Override
            public void resetBitRate() {
            }
        });
        mediaController.setOnControllerListener(new TorlevoCustomPlayerMediaController.OnControllerListener() {
            @Override
            public void onQuestionListClick() {
                showQuestionList();
            }

            // Pauses the video and keeps the prior playing state in isPlay for the dialog's
            // dismiss listener, numbers the question from 1 (portion 0 shows as 1) and starts its
            // answer countdown with the question's close time.
            @Override
            public void onPutQuestionClick(int portion, VideoInfoEntity.QuestionsBean question) {
                isPlay = videoView.onActivityStop();
                showQuestionDetails(portion + 1, question);
                startCountDown(question.getQuestion_id(), question.getClose_time());
            }

            // The new speed is reported at once. The heartbeat is then restarted only if video is
            // playing, because startHeartbeat reads the speed once when it starts and the periodic
            // reports must carry the new value.
            @Override
            public void onSpeedChange(float speed, float speed2) {
                Log.i("onSpeedChange", "selectSpeed =" + speed + " speed" + speed2);
                String username = BaseAppKeyService.getUserName();
                sendHeart(taskId, username, speed);
                stopHeartbeat();
                if (videoView.isPlayState()) {
                    startHeartbeat();
                }
            }
        });
    }

    /**
     * 播放视频
     *
     * @param vid         视频id
     * @param bitrate     播放的码率
     * @param startNow    true代表马上开始播放视频;false代表需要用户点击预览视图后再开启视频
     * @param isMustlocal true代表播放器启动必须以本地缓存启动;false代表可网络启动
     */
    public void play(final String vid, final int bitrate, boolean startNow, final boolean isMustlocal) {
        // An empty id stops here with a toast, before the current video is released.
        if (TextUtils.isEmpty(vid)) {
            ToastUtil.showTextToast(this, "课程信息不全无法播放，先换一节课看看吧");
            return;
        }
        if (isActivityFinish) {
            return;
        }
        // The previous video is released and every overlay from it (subtitles, questions, ads,
        // countdown, preview) is hidden before the next one loads.
        videoView.release();
        srtTextView.setVisibility(View.GONE);
        mediaController.hide();
        loadingProgress.setVisibility(View.GONE);

        questionView.hide();
        auditionView.hide();
        auxiliaryVideoView.hide();
        auxiliaryLoadingProgress.setVisibility(View.GONE);
        auxiliaryView.hide();
        advertCountDown.setVisibility(View.GONE);
        firstStartView.hide();

        // With startNow the video loads at once; otherwise it loads only when the user taps the
        // preview view, using the same arguments.
        if (startNow) {
            videoView.setVid(vid, bitrate, isMustlocal);
        } else {
            firstStartView.setCallback(new TorlevoPlayerPreviewView.Callback() {
                @Override
                public void onClickStart() {
                    videoView.setVid(vid, bitrate, isMustlocal);
                }
            });
            firstStartView.show(vid);
        }
    }

    /**
     * Ends any gesture in progress and hides its seek, volume and brightness overlays; onPause
     * calls it.
     */
    private void clearGestureInfo() {
        videoView.clearGestureInfo();
        progressView.hide();
        volumeView.hide();
        lightView.hide();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The controller is hidden on every configuration change, including rotation.
        mediaController.hide();
        int orientation = newConfig.orientation;
    }

    /**
     * Counts only the leading run of done questions: it stops at the first question not done. For
     * [done, not done, done] it shows "1/3", while onSubmit counts every done question. With no
     * questions it shows "0/0" and hides the portrait entry.
     */
    private void updateQuestionNum() {
        int total = mVideoInfo.getQuestions().size();//试题总数
        int finished = total;//已完成试题

        for (int i = 0; i < total; i++) {
            if (!mVideoInfo.getQuestions().get(i).isIs_done()) {
                finished = i;
                break;
            }
        }
        //更新已完成试题数
        tvQuestionNumPort.setText(finished + "/" +  total);

        if (total == 0){
            rlQuestionPort.setVisibility(View.GONE);
        }else {
            rlQuestionPort.setVisibility(View.VISIBLE);
        }

        mediaController.setQuestionNum(finished, total);
    }


    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    NetworkConnectChangedReceiver mReceiver;
    /**
     * The most recent play-error dialog; the receiver dismisses it when WiFi returns after an
     * outage.
     */
    AlertDialog errorDialog;

    /**
     * The heartbeat runnable that is currently scheduled, or null when no heartbeat is running.
     */
    Runnable heartbeatRunnable;

    /**
     * Speed and user name are read once here and reused by every report, so a speed change needs a
     * restart. The first report goes out after 100 ms, and each run then reposts itself 30 seconds
     * later.
     */
    private void startHeartbeat() {
        //开始上报心跳
        if (videoView == null) return;
        final float speed = videoView.getSpeed();
        final String username = BaseAppKeyService.getUserName();
        // Removing any earlier runnable first keeps at most one report chain running.
        stopHeartbeat();
        heartbeatRunnable = new Runnable() {
            @Override
            public void run() {
                sendHeart(taskId, username, speed);
                L.d(TAG, "run: heartbeat");
                if (handler != null)
                    handler.postDelayed(this,1000 * 30);
            }
        };
        if (handler != null)
            handler.postDelayed(heartbeatRunnable,100);
    }


    /**
     * Posts one progress report with a fixed 0 argument; success and failure are both ignored.
     */
    private void sendHeart(String taskId, String username, float speed) {
        HttpUtil.getInstance(this).postVideoLog(taskId, username, 0 ,speed, new HttpUtil.ResponseStatus<String>() {
            @Override
            public void onSuccess(String result, String data) {

            }

            @Override
            public void onFailure(String errorInfo) {

            }
        });
    }

    /**
     * Because each run reposts itself only after sending, removing the pending callback ends the
     * whole chain.
     */
    private void stopHeartbeat() {
        //结束上报心跳
        if (heartbeatRunnable != null && handler != null) {
            handler.removeCallbacks(heartbeatRunnable);
            heartbeatRunnable = null;
        }
    }
    /**
     * Mostly logs network changes. It also stops the heartbeat when the network is lost, marks an
     * outage if video was playing, and clears that outage once WiFi reconnects.
     */
    class NetworkConnectChangedReceiver extends BroadcastReceiver {
        private static final String TAG = "netwatch";
        public static final String TAG1 = "xxx";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Analytics hook for the broadcast; it runs before any of the state checks below.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if ("android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction())) {
                Log.e(TAG1, "wifiState" + intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0));
            }

            if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction())) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    android.net.NetworkInfo.State state = networkInfo.getState();
                    boolean isConnected = state == android.net.NetworkInfo.State.CONNECTED;
                    Log.e(TAG1, "isConnected" + isConnected);
                }
            }

            // Only this action changes any state; the two WiFi actions above are only logged.
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();

                if (info != null) {
                    if (info.isConnected()) {
                        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                            Log.e(TAG, "当前WiFi连接可用 ");
                            // Only a WiFi reconnect clears an outage and dismisses the error
                            // dialog; a mobile reconnect leaves both as they are.
                            if (isNetworkOutage) {
                                if (errorDialog != null) {
                                    errorDialog.dismiss();
                                }
                                isNetworkOutage = false;
                            }
                        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            Log.e(TAG, "当前移动网络连接可用 ");
                        }
                    } else {
                        // A known network that is not connected stops the reports but does not
                        // mark an outage.
                        Log.e(TAG, "当前没有网络连接，请确保你已经打开网络 ");
                        stopHeartbeat();
                    }

                    Log.e(TAG1, "info.getTypeName()" + info.getTypeName());
                    Log.e(TAG1, "getSubtypeName()" + info.getSubtypeName());
                    Log.e(TAG1, "getState()" + info.getState());
                    Log.e(TAG1, "getDetailedState()" + info.getDetailedState().name());
                    Log.e(TAG1, "getDetailedState()" + info.getExtraInfo());
                    Log.e(TAG1, "getType()" + info.getType());
                } else {
                    // With no active network at all, isPlay is overwritten with the current play
                    // state, and an outage is recorded only if video was playing.
                    Log.e(TAG, "当前没有网络连接，请确保你已经打开网络 ");
                    isPlay = videoView.isPlayState();
                    if (isPlay) {
                        isNetworkOutage = true;
                        stopHeartbeat();
                    }
                }
            }
        }
    }

    /**
     * True after the network dropped while video was playing; reset when WiFi reconnects.
     */
    boolean isNetworkOutage = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape the back key returns the player to portrait and is consumed; only in
        // portrait does it reach the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && TorlevoScreenUtils.isLandscape(this)) {
            if (mediaController != null) {
                mediaController.changeToPortrait();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes only if it was running when the activity was paused; a pause ad still
        // showing is hidden at the same time.
        if (isPlay) {
            videoView.onActivityResume();
            if (auxiliaryView.isPauseAdvert()) {// 若暂停广告正在播放，暂停广告也一并resume
                auxiliaryView.hide();
            }
        }
        mediaController.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The return value of onActivityStop is kept in isPlay, which onResume reads to decide
        // whether to resume.
        isPlay = videoView.onActivityStop();
        clearGestureInfo();
        mediaController.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Set before anything is torn down, so a late video-info callback that reaches play
        // returns early.
        isActivityFinish = true;
        if (videoView != null) {
            videoView.destroy();
        }
        mediaController.disable();
        unregisterReceiver(mReceiver);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Clears every queued heartbeat run and countdown message, so nothing fires after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The portrait question counter opens the same list as the controller's question-list
        // button.
        if (view.getId() == R.id.rl_question_port) {//PORT播放 题目列表：点击弹出试题
            showQuestionList();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onQuestionListItemClick(int position, VideoInfoEntity.QuestionsBean item) {
        // Opens the chosen question numbered from 1; unlike onPutQuestionClick, it neither pauses
        // the video nor starts a countdown.
        showQuestionDetails(position + 1, item);
    }

    /**
     * 显示题目列表
     */
    private void showQuestionList(){
        // Nothing opens while the info is missing or has no questions. The cast needs the list to
        // be an ArrayList, which the offline stub provides.
        if (mVideoInfo != null && mVideoInfo.getQuestions() != null && mVideoInfo.getQuestions().size() > 0){
            questionListDialog = VideoQuestionListDialogFragment.newInstance(this, (ArrayList<VideoInfoEntity.QuestionsBean>) mVideoInfo.getQuestions());
            if (!isFinishing())
                questionListDialog.show(getFragmentManager(), "");
        }
    }

    /**
     * A null question is ignored. When the dialog is dismissed, playback resumes only if isPlay is
     * true, in the same way as onResume.
     */
    private void showQuestionDetails(int number, VideoInfoEntity.QuestionsBean questionsBean){
        if (questionsBean == null)
            return;
        questionDetailsDialog = VideoQuestionDetailsDialogFragment.newInstance(this, number, questionsBean, new DialogInterface.OnDismissListener() {
            /**
             * 视频重新播放
             */
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isPlay) {
                    videoView.onActivityResume();
                    if (auxiliaryView.isPauseAdvert()) {// 若暂停广告正在播放，暂停广告也一并resume
                        auxiliaryView.hide();
                    }
                }
            }
        });
        if (!isFinishing())
            questionDetailsDialog.show(getFragmentManager(), "");
    }

    @Override
    public void onBack() {
        // Going back from a question's details returns the user to the question list.
        showQuestionList();
    }

    @Override
    public void onSubmit(int questionId, int result) {
        // A result of -2 only posts to the server: the timer keeps running and no local count
        // changes.
        if (result == -2){
            HttpUtil.getInstance(this).postVideoQuestionAnswer(courseId, taskId, "" + questionId, result, new HttpUtil.ResponseStatus<String>() {
                @Override
                public void onSuccess(String result, String data) {

                }

                @Override
                public void onFailure(String errorInfo) {

                }
            });
            return;
        }
        // Any other result, including the timeout's -1, ends the countdown for the open question.
        if (countDownTimer != null)
            countDownTimer.cancel();
        //更新本地数据
        for (int i = 0; i < mVideoInfo.getQuestions().size(); i++) {
            VideoInfoEntity.QuestionsBean bean = mVideoInfo.getQuestions().get(i);
            if (bean.getQuestion_id() == questionId) {
                bean.setIs_done(true);
                // A blank or literal "null" answer marks any submission as correct. Otherwise the
                // stored answer is parsed as an integer and compared, so answer "2" with result 2
                // is correct and a timeout's -1 is not.
                if (TextUtils.isEmpty(bean.getQuestion().getAnswer()) || "null".equals(bean.getQuestion().getAnswer())) {
                    bean.setCorrect(true);
                } else {
                    bean.setCorrect(result == Integer.parseInt(bean.getQuestion().getAnswer()));
                }
                // Removing and re-adding at index i puts the updated bean back in the same place
                // in the list.
                mVideoInfo.getQuestions().remove(i);
                mVideoInfo.getQuestions().add(i, bean);

                //更新完成题目数量
                int finished = 0;
                // Every done question is counted here, not just the leading run, so one answered
                // question out of three shows "1/3" whichever it is.
                for (VideoInfoEntity.QuestionsBean q : mVideoInfo.getQuestions()) {
                    if (q.isIs_done()) {
                        finished++;
                    }
                }
                String question_num = finished + "/" + mVideoInfo.getQuestions().size();
                tvQuestionNumPort.setText(question_num);

                mediaController.setQuestionNum(finished, mVideoInfo.getQuestions().size());

                break;
            }
        }
        //提交到服务器
        HttpUtil.getInstance(this).postVideoQuestionAnswer(courseId, taskId, "" + questionId, result, new HttpUtil.ResponseStatus<String>() {
            @Override
            public void onSuccess(String result, String data) {

            }

            @Override
            public void onFailure(String errorInfo) {

            }
        });
    }

    /**
     * Runs on the Timer's thread and never touches views; each run only sends a message for the
     * handler to deliver on the UI thread.
     */
    class CountDownTask extends TimerTask {

        int mQuestionId;
        int mDownTime;
        int tickCount;

        public CountDownTask(int question_id, int downTime) {
            mDownTime = downTime;
            mQuestionId = question_id;
            tickCount = 0;
        }

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = LIVE_COUNT_DOWN;
            msg.arg1 = mQuestionId;
            // The remaining time drops by one per run; with downTime 3 successive runs send 3, 2,
            // 1, 0, -1, -2 and so on until the timer is cancelled.
            msg.arg2 = mDownTime - tickCount;
            tickCount++;

            handler.sendMessage(msg);
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountDown(int question_id, int downTime) {
        // Cancelling any previous timer keeps only one question's countdown running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new Timer(true);
        // The timer runs on a daemon thread; the first tick comes at once (delay 0) and the next
        // ones every 1000 ms.
        countDownTimer.schedule(new CountDownTask(question_id, downTime), 0, 1000);
    }

}
