/*
 * Hosts a video player surface with its top and bottom menus, seek bar, seek and volume overlays,
 * loading spinner and network tip, and leaves the playback logic to a SpeedVideoPlayController.
 * initOthers creates the controller, attaches a display and this fragment as its view, sends
 * surface touches to svTouch and calls initPlay. From then on the controller drives the screen
 * through the VideoPlayCallBack setters here. The controller is also the seek bar's change
 * listener. Resume, pause, stop, destroy and configuration changes are passed on to it, and each
 * button click maps to a controller action, some with an analytics event.
 */
package com.tortavex.xue.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.SpeedVideoPlayController;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoPlayCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.activity.BXVideoInfoActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class VideoPlayFragment extends BaseFragment implements View.OnTouchListener, VideoPlayCallBack, View.OnClickListener {
    /**
     * The tag is the simple name of BXVideoInfoActivity, not of this fragment.
     */
    public static final String FRAGMENT_TAG=BXVideoInfoActivity.class.getSimpleName();
    private ProgressBar mProgressBar=null;
    private SurfaceView mSurfaceView=null;
    private SpeedVideoPlayController mVideoPlayController=null;
    private RelativeLayout mBottomMenuContainer=null;
    private ImageView mOptionButton=null;
    private LinearLayout mSeekBarContainer=null;
    private SeekBar mProgreeSeekBar =null;
    private ImageView mSreenSizeChangeButton=null;
    private TextView mLastScanPotisionTextView=null;
    private TextView mVolumeTextView=null;
    private TextView mProgressTextView=null;
    private ImageView mPLayImageView=null;
    private RelativeLayout mSurfaceContainer=null;
    private TextView mAlreadyPlayTimeTextView=null;
    private TextView mTotalTimeTextView=null;
    private RelativeLayout mBackView =null;
    private RelativeLayout mTopContainer=null;
    private TextView mVideoNameView =null;
    private TextView mErrorView=null;
    private RelativeLayout mChangeScreenView=null;
    private LinearLayout mTipsContainer =null;
    private TextView mGoOnPlay =null;
    private TextView mTipView =null;
    private RelativeLayout mPlayBackView =null;
    private TextView mPlayBackText =null;

    @Override
    public View setView(LayoutInflater inflater, @Nullable FrameLayout container, @Nullable Bundle savedInstanceState) {
        return View.inflate(getContext(), R.layout.fragment_video_play_main,null);
    }

    @Override
    public void initView() {
        mProgressBar=(ProgressBar)findView(R.id.pb_video_play_load);
        mSurfaceView=(SurfaceView)findView(R.id.sv_video_play_video_container);
        mBottomMenuContainer=(RelativeLayout)findView(R.id.rl_video_play_bottom_menu);
        mOptionButton=(ImageView)findView(R.id.ib_video_play_option);
        mSeekBarContainer=(LinearLayout)findView(R.id.ll_video_play_seekbar_container);
        mProgreeSeekBar =(SeekBar)findView(R.id.sb_video_play_progress);
        mSreenSizeChangeButton=(ImageView)findView(R.id.ib_video_play_fullscreen);
        mLastScanPotisionTextView =(TextView)findView(R.id.tv_video_play_already_scan);
        mProgressTextView =(TextView)findView(R.id.tv_video_play_progress_seek);
        mVolumeTextView =(TextView)findView(R.id.tv_video_play_volume_progress);
        mPLayImageView =(ImageView)findView(R.id.ib_video_play_play);
        mSurfaceContainer =(RelativeLayout)findView(R.id.rl_video_play_container);
        mAlreadyPlayTimeTextView =(TextView)findView(R.id.tv_video_play_duration);
        mTotalTimeTextView =(TextView)findView(R.id.tv_video_play_video_duation);
        mBackView =(RelativeLayout)findView(R.id.rl_video_play_back);
        mTopContainer=(RelativeLayout)findView(R.id.rl_video_play_top_menu);
        mVideoNameView =(TextView) findView(R.id.tv_video_name);
        mErrorView=(TextView)findView(R.id.tv_video_error);
        mChangeScreenView=(RelativeLayout)findView(R.id.rl_video_play_fullscreen);
        mTipsContainer =(LinearLayout) findView(R.id.ll_video_play_tip);
        mGoOnPlay =(TextView) findView(R.id.tv_video_play_tip_goon);
        mTipView =(TextView) findView(R.id.tv_video_play_tip_text);
        mPlayBackView =(RelativeLayout) findView(R.id.rl_video_play_playback);
        mPlayBackText =(TextView) findView(R.id.tv_video_play_playback);
    }

    @Override
    public void initOthers() {
        mVideoPlayController=new SpeedVideoPlayController();
        mVideoPlayController.attachDisplay(new AndroidDisplay(getActivity()));
        mVideoPlayController.attachView(this);
        // The spinner starts hidden. The controller shows it later through
        // setLoadProgressVisibility.
        mProgressBar.setVisibility(View.GONE);
        // The listener returns whatever svTouch returns, so the controller decides whether a
        // gesture on the surface is consumed.
        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mVideoPlayController.svTouch(v,event);
            }
        });
        mVideoPlayController.initPlay();
    }

    @Override
    public void setListener() {
        mPLayImageView.setOnClickListener(this);
        mOptionButton.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        // The controller receives the seek bar's changes directly; this fragment does not handle
        // them.
        mProgreeSeekBar.setOnSeekBarChangeListener(mVideoPlayController);
        mErrorView.setOnClickListener(this);
        mChangeScreenView.setOnClickListener(this);
        mGoOnPlay.setOnClickListener(this);
        // The night-mode button has no field, so it is looked up by id here and again in
        // goneNight.
        findView(R.id.tv_video_night).setOnClickListener(this);
        mPlayBackView.setOnClickListener(this);
    }

    @Override
    public void goneNight() {
        findView(R.id.tv_video_night).setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The controller sees the new configuration before the fullscreen icon is swapped.
        // Portrait shows the enter-fullscreen icon and landscape the half-screen icon; any other
        // orientation leaves the icon as it is.
        mVideoPlayController.onConfigurationChanged(newConfig);
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            mSreenSizeChangeButton.setImageResource(R.mipmap.xuetang_video_fullscreen);
        }else if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
            mSreenSizeChangeButton.setImageResource(R.mipmap.xuetang_video_play_half_screen);
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.sv_video_play_video_container) {

        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Requests the orientation opposite to the current one and sets the title bar to
            // match: shown in portrait, hidden in landscape. The analytics event is sent whichever
            // branch ran.
            case R.id.rl_video_play_fullscreen:
                Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
                int ori = mConfiguration.orientation; //获取屏幕方向
                if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                    //横屏->竖屏
                    this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mVideoPlayController.setTitleBarVisibility(true); //让标题栏可见

                } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                    //竖屏->横屏
                    this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    mVideoPlayController.setTitleBarVisibility(false);   //取消标题栏

                }
                Map map=new HashMap<>();
                map.put("action","全屏");
                mVideoPlayController.sendEvent("play_vedio",map);
                break;
            case R.id.ib_video_play_play:
                mVideoPlayController.play();
                Map map2=new HashMap<>();
                map2.put("action","播放");
                mVideoPlayController.sendEvent("play_vedio",map2);
                break;
            case R.id.ib_video_play_option:
                mVideoPlayController.playOption();
                break;
            // The top menu is hidden first. In landscape, back returns to portrait and keeps the
            // screen open; only in portrait does it ask the controller to finish the activity.
            // mConfiguration and ori are declared in the fullscreen case and share the switch's
            // scope, so they are assigned fresh here.
            case R.id.rl_video_play_back:
                mTopContainer.setVisibility(View.GONE);
                mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
                ori = mConfiguration.orientation; //获取屏幕方向
                if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                    //横屏->竖屏
                    this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mVideoPlayController.setTitleBarVisibility(true); //让标题栏可见

                } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                    mVideoPlayController.finishActivity();
                }
                break;
            case R.id.tv_video_error:
                mVideoPlayController.jumpToErrorCollection();
                break;
            // The same button serves both tip modes set in setTipVisibility, "continue" on mobile
            // data and "retry" after a failure, and both go to goonPlay.
            case R.id.tv_video_play_tip_goon:
                mVideoPlayController.goonPlay();
                break;
            case R.id.tv_video_night:
                // The quality/mode picker lives on the host activity, so this does nothing when
                // the fragment is hosted elsewhere.
                if(getActivity() instanceof BXVideoInfoActivity){
                    ((BXVideoInfoActivity) getActivity()).showSelectModel();
                }
                break;
            case R.id.rl_video_play_playback:
                mVideoPlayController.clickPlayBack();
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setMenuVisibility(int visibility) {
        // Only GONE and VISIBLE are handled, and any other value changes nothing. When showing,
        // the controller hides its bottom status first, then both menus appear together.
        if(visibility==View.GONE){
            mBottomMenuContainer.setVisibility(View.GONE);
            mTopContainer.setVisibility(View.GONE);
        }else if(visibility==View.VISIBLE){
            mVideoPlayController.hideBottomStatus();
            mBottomMenuContainer.setVisibility(View.VISIBLE);
            mTopContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSeekBarVisibility(int visibility, String progress, boolean isBack) {
        // Shows the seek overlay with the target time text. isBack picks the backward or forward
        // arrow. setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size, and the icon is placed above the text.
        if(visibility==View.GONE) {
            mProgressTextView.setVisibility(View.GONE);
        }else if(visibility==View.VISIBLE){
            mProgressTextView.setVisibility(View.VISIBLE);
            mProgressTextView.setText(progress);
            Drawable drawable;
            if(isBack){
                drawable=mVideoPlayController.display.getDrawable(R.mipmap.xuetang_video_play_backward);
            }else{
                drawable=mVideoPlayController.display.getDrawable(R.mipmap.xuetang_video_play_forward);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mProgressTextView.setCompoundDrawables(null, drawable, null, null);
        }
    }

    @Override
    public void setVolumeVisibility(int visibility, String progress) {
        // Only GONE and VISIBLE are handled. The text is updated only while showing.
        if(visibility==View.GONE){
            mVolumeTextView.setVisibility(View.GONE);
        }else if(visibility==View.VISIBLE){
            mVolumeTextView.setVisibility(View.VISIBLE);
            mVolumeTextView.setText(progress);
        }
    }

    @Override
    public void onResume() {
        // The controller is created in initOthers, so the null check covers a resume that comes
        // before it exists. The controller is called before super here and in onPause.
        if(mVideoPlayController!=null) {
            mVideoPlayController.onResumes();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if(mVideoPlayController!=null)
            mVideoPlayController.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The controller releases its resources before it is detached from this view, and both
        // happen before super.onDestroy.
        if(mVideoPlayController!=null){
            mVideoPlayController.onDestroy();
            mVideoPlayController.detachView(this);
        }
        super.onDestroy();
    }

    @Override
    public void setSeekProgress(int progress) {
        mProgreeSeekBar.setProgress(progress);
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
    public void setVideoTotalTime(String duration) {
        mTotalTimeTextView.setText(duration);
    }

    @Override
    public void setPlayOption(boolean isPlay) {
        // When isPlay is true, the option button gets the play icon and the large centre play
        // button is shown. When false, the centre button is hidden and the option button gets the
        // pause icon.
        if(isPlay){
            mOptionButton.setImageResource(R.mipmap.xuetang_video_play);
            mPLayImageView.setVisibility(View.VISIBLE);
        }else{
            mPLayImageView.setVisibility(View.GONE);
            mOptionButton.setImageResource(R.mipmap.xuetang_video_pause);
        }
    }

    @Override
    public void setSecondaryprogress(int progress) {
        mProgreeSeekBar.setSecondaryProgress(progress);
    }

    /**
     * The seek bar clamps progress to this maximum, so values passed to both setSeekProgress(int)
     * and setSecondaryprogress are read against it.
     */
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
        // While loading, the centre play button and the last-position text are hidden. When
        // loading ends, resource 0 clears the surface background so the video frames are not
        // covered.
        if(visibility==View.VISIBLE){
            mPLayImageView.setVisibility(View.GONE);
            mLastScanPotisionTextView.setVisibility(View.GONE);
        }
        if(visibility==View.GONE){
            mSurfaceView.setBackgroundResource(0);
        }
    }

    @Override
    public void setLastVideo(String fvlName) {
        // Only a null name is handled here; it clears the last-position text.
        if(fvlName==null){
            mLastScanPotisionTextView.setText("");
        }
    }

    /**
     * This String overload sets the elapsed-time label, while the int overload moves the seek bar.
     */
    @Override
    public void setSeekProgress(String text) {
        mAlreadyPlayTimeTextView.setText(text);
    }

    @Override
    public void setVideoName(String videoName) {
        mVideoNameView.setText(videoName);
    }

    @Override
    public void setVideoBackGround(int id) {
        // Sets a background on the surface, for example a cover image;
        // setLoadProgressVisibility(GONE) clears it again.
        mSurfaceView.setBackgroundResource(id);
    }

    @Override
    public void setPlayGone() {
        mPLayImageView.setVisibility(View.GONE);
    }

    @Override
    public void setTipVisibility(int tipLayoutVisibility, boolean isMobile) {
        mTipsContainer.setVisibility(tipLayoutVisibility);
        // Showing the tip hides the spinner. isMobile picks the mobile-data warning with a
        // continue label; otherwise the text reports a connection failure with a retry label.
        // Hiding the tip leaves the texts unchanged.
        if(tipLayoutVisibility==View.VISIBLE){
            mProgressBar.setVisibility(View.GONE);
            if(isMobile){
                mTipView.setText("您正在使用非wifi网络，继续观看流量会刷刷的哦~");
                mGoOnPlay.setText("继续播放");
            }else{
                mTipView.setText("网络连接失败");
                mGoOnPlay.setText("刷新重试");
            }
        }
    }

    @Override
    public void setVolumeControlStream(int control) {
        // Passes the stream type to the host activity so the hardware volume keys adjust that
        // stream while the screen is shown.
        getActivity().setVolumeControlStream(control);
    }

    @Override
    public ConnectivityManager getConnectivityManager() {
        // Returns null when there is no activity or it is finishing, so callers must handle a null
        // manager.
        if(getActivity()!=null&&!getActivity().isFinishing())
            return (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return null;
    }

    @Override
    public void setPlayBack(String text) {
        mPlayBackText.setText(text);
    }

    @Override
    public Activity getCurrentActivity() {
        // Exposes the host activity to the controller; this is null while the fragment is not
        // attached.
        return getActivity();
    }

    @Override
    public void changePageStatus(@NonNull BaseCallBack.State status) {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Unlike pause and resume, super runs first and the controller is called afterwards,
        // without a null check.
        mVideoPlayController.onStop();
    }

    @Override
    public String setUmengAnalize() {
        // Returns the page name used for analytics on this screen.
        return "视频播放";
    }
}
