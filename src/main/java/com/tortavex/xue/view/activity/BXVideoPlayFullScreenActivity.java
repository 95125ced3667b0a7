/*
 * Shows a video in full screen and serves as the view for SpeedVideoPlayController. initOthers
 * sets up the window, creates the controller, sends seek-bar changes and SurfaceView touches to
 * it, attaches the display and this activity, hands over the launch Intent and then calls
 * initPlay. After that the controller drives the screen through the VideoPlayCallBack setters
 * below, which show or hide menus, indicators, the loading spinner and the seek bar. Button clicks
 * and the resume, pause and destroy lifecycle calls go back to the controller. initOthers uses
 * views found in initViews, so it must run after them.
 */
package com.tortavex.xue.view.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.SpeedVideoPlayController;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoPlayCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 视频播放全屏界面
 */
public class BXVideoPlayFullScreenActivity extends BXBaseActivity implements View.OnTouchListener, VideoPlayCallBack, View.OnClickListener {


    /**
     * Loading spinner: hidden in initOthers, shown when the play button is clicked, and later
     * toggled by the controller through setLoadProgressVisibility.
     */
    private ProgressBar mProgressBar = null;
    private SurfaceView mSurfaceView = null;
    /**
     * Created only in initOthers and null before that, which is why the lifecycle methods check it
     * for null.
     */
    private SpeedVideoPlayController mVideoPlayController = null;
    private RelativeLayout mBottomMenuContainer = null;
    private ImageView mOptionButton = null;
    private LinearLayout mSeekBarContainer = null;
    /**
     * Its change listener is the controller; setSeekProgress(int) and setSecondaryprogress move
     * it, and getProgressMax exposes its max so the controller can scale positions.
     */
    private SeekBar mProgreeSeekBar = null;
    private TextView mLastScanPotisionTextView = null;
    private TextView mVolumeTextView = null;
    private TextView mProgressTextView = null;
    private ImageView mPLayImageView = null;
    private RelativeLayout mSurfaceContainer = null;
    private TextView mAlreadyPlayTimeTextView = null;
    private TextView mTotalTimeTextView = null;
    private RelativeLayout mBackView = null;
    private RelativeLayout mTopContainer = null;
    private TextView mVideoName = null;
    private RelativeLayout mPlayBackView = null;
    private TextView mPlayBackText = null;

    @Override
    public int setLayoutId() {
        return R.layout.activity_video_full_screen;
    }

    /**
     * 初始化View
     */
    @Override
    public void initViews() {
        mProgressBar = findView(R.id.pb_video_play_load);
        mSurfaceView = findView(R.id.sv_video_play_video_container);
        mBottomMenuContainer = findView(R.id.rl_video_play_bottom_menu);
        mOptionButton = findView(R.id.ib_video_play_option);
        mSeekBarContainer = findView(R.id.ll_video_play_seekbar_container);
        mProgreeSeekBar = findView(R.id.sb_video_full_play_progress);
        mLastScanPotisionTextView = findView(R.id.tv_video_play_already_scan);
        mProgressTextView = findView(R.id.tv_video_play_progress_seek);
        mVolumeTextView = findView(R.id.tv_video_play_volume_progress);
        mPLayImageView = findView(R.id.ib_video_play_play);
        mSurfaceContainer = findView(R.id.rl_video_play_container);
        mAlreadyPlayTimeTextView = findView(R.id.tv_video_play_duration);
        mTotalTimeTextView = findView(R.id.tv_video_play_video_duation);
        mBackView = findView(R.id.rl_video_play_back);
        mTopContainer = findView(R.id.rl_video_play_top_menu);
        mVideoName = findView(R.id.tv_video_play_video_name);
        mPlayBackView = findView(R.id.rl_video_play_playback);
        mPlayBackText = findView(R.id.tv_video_play_playback);
    }

    /**
     * 设置监听器
     */
    @Override
    public void initListener() {
        mPLayImageView.setOnClickListener(this);
        mOptionButton.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        mPlayBackView.setOnClickListener(this);
        mPlayBackText.setOnClickListener(this);
    }

    /**
     * 参数配置
     */
    @Override
    public void initOthers() {
        // Keeps the screen on while the video plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Read-modify-write of the window attributes adds FLAG_FULLSCREEN without clearing flags
        // that are already set.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        mVideoPlayController = new SpeedVideoPlayController();
        // Seek-bar drags go straight to the controller, not to this activity.
        mProgreeSeekBar.setOnSeekBarChangeListener(mVideoPlayController);
        // The controller uses this display later, for example in setSeekBarVisibility to load the
        // seek direction icons.
        mVideoPlayController.attachDisplay(new AndroidDisplay(BXVideoPlayFullScreenActivity.this));
        mVideoPlayController.attachView(this);
        //设置进度条不可见
        mProgressBar.setVisibility(View.GONE);
        //设置SurfaceView监听器
        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every SurfaceView touch is handed to the controller, and its boolean result
                // decides whether the touch is consumed.
                return mVideoPlayController.svTouch(view, motionEvent);
            }
        });
        //获取传值
        mVideoPlayController.setIntentData(getIntent());
        // Runs after setIntentData, so playback starts with the data read from the Intent.
        mVideoPlayController.initPlay();
        // Below HONEYCOMB neither branch runs, because setSystemUiVisibility does not exist there;
        // from HONEYCOMB up the decor view is given SYSTEM_UI_FLAG_VISIBLE.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.sv_video_play_video_container: //SurfaceView


                break;
            default:
                break;
        }
        // Always returns false, so a touch that reaches this method is never consumed.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_video_play_play: //播放
                // The play button hides itself and the spinner appears at once, without waiting
                // for the controller to report loading.
                mVideoPlayController.playFullScreen();
                mPLayImageView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                break;
            case R.id.ib_video_play_option: //播放&暂停
                mVideoPlayController.playOption();
                break;
            case R.id.rl_video_play_back: //返回
                finish();
                break;
            // The playback container and its text share one action, so a tap anywhere in that area
            // triggers clickPlayBack.
            case R.id.rl_video_play_playback:   //回看
            case R.id.tv_video_play_playback:
                mVideoPlayController.clickPlayBack();
                break;
        }
        // Every click is tracked, including clicks on views that match no case above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setVideoBackGround(int resid) {

    }

    @Override
    public void setMenuVisibility(int visible) {
        // Only GONE and VISIBLE are handled; any other value, such as INVISIBLE, leaves both menus
        // as they are.
        if (visible == View.GONE) { //消失
            mBottomMenuContainer.setVisibility(View.GONE);
            mTopContainer.setVisibility(View.GONE);
        } else if (visible == View.VISIBLE) { //出现
            // Before the menus appear, the controller is asked to hide its bottom status.
            mVideoPlayController.hideBottomStatus();
            mBottomMenuContainer.setVisibility(View.VISIBLE);
            mTopContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTipVisibility(int visibility, boolean hasNet) {
    }

    @Override
    public void setSeekBarVisibility(int visible, String msg, boolean isBack) {
        if (visible == View.GONE) { //消失
            mProgressTextView.setVisibility(View.GONE);
        } else if (visible == View.VISIBLE) { //出现
            mProgressTextView.setVisibility(View.VISIBLE);
            mProgressTextView.setText(msg);
            Drawable drawable;
            if (isBack) {
                // isBack picks the backward icon and false picks the forward icon; both come from
                // the controller's display.
                drawable = mVideoPlayController.display.getDrawable(R.mipmap.xuetang_video_play_backward);
            } else {
                drawable = mVideoPlayController.display.getDrawable(R.mipmap.xuetang_video_play_forward);
            }
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size; the icon sits above the text.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mProgressTextView.setCompoundDrawables(null, drawable, null, null);
        }
    }

    @Override
    public void setVolumeVisibility(int visible, String msg) {
        if (visible == View.GONE) { //消失
            mVolumeTextView.setVisibility(View.GONE);
        } else if (visible == View.VISIBLE) { //出现
            mVolumeTextView.setVisibility(View.VISIBLE);
            mVolumeTextView.setText(msg);
        }
    }

    /**
     * Moves the seek bar; the String overload further down only updates the elapsed-time text.
     */
    @Override
    public void setSeekProgress(int prcent) {
        mProgreeSeekBar.setProgress(prcent);
    }

    @Override
    public void setVideoName(String name) {
        mVideoName.setText(name);
    }

    @Override
    public void setPlayBack(String str) {
        mPlayBackText.setText(str);
    }

    @Override
    public ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public String setUmengAnalyze() {
        return "视频播放全屏";
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoPlayController != null) {
            mVideoPlayController.onResumes();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoPlayController != null) {
            mVideoPlayController.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The controller is shut down and detached before super.onDestroy, while the activity is
        // still valid.
        if (mVideoPlayController != null) {
            mVideoPlayController.onDestroy();
            mVideoPlayController.detachView(this);
        }
        super.onDestroy();
    }

    @Override
    public void setLastVideo(String name) {
    }

    @Override
    public void setPlayGone() {
    }

    @Override
    public void goneNight() {
    }

    @Override
    public void setSurfaceViewParams(RelativeLayout.LayoutParams params) {
        mSurfaceView.setLayoutParams(params);
    }

    @Override
    public void setSurfaceViewContainerParams(FrameLayout.LayoutParams params) {
        mSurfaceContainer.setLayoutParams(params);
    }

    @Override
    public void setVideoTotalTime(String time) {
        mTotalTimeTextView.setText(time);
    }

    @Override
    public void setPlayOption(boolean isPlaying) {
        if (isPlaying) {
            // A true isPlaying sets the xuetang_video_play image, and false sets
            // xuetang_video_pause.
            mOptionButton.setImageResource(R.mipmap.xuetang_video_play);
        } else {
            mOptionButton.setImageResource(R.mipmap.xuetang_video_pause);
        }
    }

    @Override
    public void setSecondaryprogress(int posint) {
        mProgreeSeekBar.setSecondaryProgress(posint);
    }

    @Override
    public int getProgressMax() {
        return mProgreeSeekBar.getMax();
    }

    @Override
    public SurfaceHolder getHolder() {
        return mSurfaceView.getHolder();
    }

    @Override
    public void setLoadProgressVisibility(int visibility) {
        mProgressBar.setVisibility(visibility);
        // A visible spinner replaces the play button.
        if (visibility == View.VISIBLE) {
            mPLayImageView.setVisibility(View.GONE);
        }
        if (visibility == View.GONE) {
            // When loading ends, the resource id 0 removes the SurfaceView background so the video
            // frames show through.
            mSurfaceView.setBackgroundResource(0);
        }
    }

    @Override
    public void setSeekProgress(String time) {
        mAlreadyPlayTimeTextView.setText(time);
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
    }

    @Override
    public void changePageStatus(BaseCallBack.State state) {
    }
}
