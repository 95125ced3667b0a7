/*
 * A video player's control overlay: it inflates a fixed layout of top, right and bottom button
 * groups, forwards button clicks and seek-bar touches to a VideoOperateListener, and restyles
 * every control between a small and a full-screen size. Mode flags are kept in fields, and each
 * small setter re-applies only the visibility or resource that reads its flag, while
 * setIsInFullScreen re-applies them all. Barrage animation only runs in full screen: leaving full
 * screen records whether it was running and stops it, and entering again restarts it. The goods
 * button posts a bus message instead of calling the listener.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.widget.TextViewCompat;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.view.custom.barrage.BarrageLayout;
import com.tortavex.xue.view.listener.VideoOperateListener;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

/**
 * 视频操控栏组合 <br/>
 */
public class VideoOperateView extends RelativeLayout implements View.OnClickListener{

    /**
     * Receives every forwarded click and seek touch; the handlers call it without a null check, so
     * it must be set before the user can touch the controls.
     */
    private VideoOperateListener mLiveVideoController;

    private ImageView mBackPress; //返回按钮
    private TextView mLiveTitle;  //标题
    private ImageView mChange;   //切换房间
    private ImageView mDragShowImg; //拖动窗口按钮
    private ImageView mBarrage; //弹幕
    private ImageView mShare; //分享
    private ImageView mGoodsList;

    private ImageView mPlayBtn; //暂停播放按钮

    private TextView mDurationTime; //时长
    private TextView mSpeed;  //倍速
    private ImageView mFull; //全屏全屏按钮
    private TextView mVideoLineChange; //切换线路
    private TextView mWrtcImg; //视频连麦
    private TextView mPersons;  //在线人数
    private ImageView mLockImg;   //锁按钮

    private LinearLayout mTopBtnLayout;  //头部按钮组
    private LinearLayout mBottomBtnLayout;  //底部按钮组
    private LinearLayout mTopBtnContentLayout; //头部按钮组的内容布局
    private LinearLayout mRightBtnLayout;  //右侧按钮组
    private FrameLayout mControlTipLayout;  //控制栏操作提示界面

    private AppCompatSeekBar mSeekBar; //视频进度条

    private BarrageLayout mBarrageLayout; //弹幕动画栏

    private LinearLayout mSaveProgressLayout;   //记录之前观看的点
    private TextView mSaveProgressTime;   //记录之前观看的点-时间
    private ImageView mSaveProgressClose; //记录之前观看的点-关闭按钮

    /**
     * Read by every style helper below to choose between the big and small image, text style and
     * background.
     */
    private boolean mIsInFullScreen; //是否在全屏状态
    private boolean mIsPlaying; //当前是否在播放

    /**
     * Holds whether the barrage was running at the moment full screen was left, so re-entering
     * full screen can resume it; it is not updated while in full screen.
     */
    private boolean mIsBarrageStart; //当前是否启动弹幕
    private boolean mIsHaveDrag = true; //当前是否显示拖动窗口
    private boolean mIsLive; //当前播放的是否为直播
    private boolean mIsHaveShare = false; //是否带有分享

    private boolean mIsHaveGoods = false; //是否带有商品

    /**
     * Gates both the barrage button's visibility and whether addBarrageInfo accepts new text.
     */
    private boolean mIsCanHaveBarrage = true; //是否可以展示弹幕
    /**
     * Chooses in setRtcInfo between the connected style and the same style the line-change button
     * uses.
     */
    private boolean mRtcConnected;

    /**
     * Every constructor ends in init, so the layout is inflated and all child fields are set
     * before any setter can run.
     */
    public VideoOperateView(Context context) {
        super(context);
        init();
    }

    public VideoOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoOperateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setVideoOperateListener(VideoOperateListener videoOperateListener) {
        mLiveVideoController = videoOperateListener;
    }

    //设置是否为直播 true为直播  false为回放
    public void setIsLive(boolean isLive){
        mIsLive = isLive;
        mPlayBtn.setVisibility(isLive ? GONE : VISIBLE);
        mVideoLineChange.setVisibility(isLive ? VISIBLE : GONE);
        // The RTC button is hidden for both live and replay here; setRtcInfo only restyles it and
        // never changes its visibility.
        mWrtcImg.setVisibility(GONE);
        mSeekBar.setVisibility(isLive ? GONE : VISIBLE);
        mDurationTime.setVisibility(isLive ? GONE : VISIBLE);
        mPersons.setVisibility(isLive ? VISIBLE : GONE);
        mSpeed.setVisibility(isLive ? GONE : VISIBLE);
    }

    /**
     * Re-applies every size-dependent resource; init calls it with false, and setFullImgRes calls
     * it as well.
     */
    public void setIsInFullScreen(boolean isInFullScreen){
        mIsInFullScreen = isInFullScreen;

        setBarrageVisiable();
        if(!isInFullScreen){
            // Example: barrage running in full screen, then leaving full screen stores true and
            // stops it; on the next entry it starts again, while a barrage the user switched off
            // stays off.
            mIsBarrageStart = mBarrageLayout.isStart();
            mBarrageLayout.stop();
        }else{
            if(mIsBarrageStart){
                mBarrageLayout.start();
            }
        }
        // INVISIBLE rather than GONE, so the barrage area keeps its place in the layout while
        // hidden.
        mBarrageLayout.setVisibility(isInFullScreen && mBarrageLayout.isStart() ? VISIBLE : INVISIBLE);

        setShareBtn();
        setGoodsBtn();
        mFull.setImageResource(isInFullScreen ? R.mipmap.xuetang_cclive_fullscreen_infull : R.mipmap.xuetang_cclive_fullscreen_click);
        mLockImg.setVisibility(isInFullScreen ? View.VISIBLE : View.GONE);
        mChange.setImageResource(isInFullScreen ? R.mipmap.xuetang_cclive_change_click_big : R.mipmap.xuetang_cclive_change_click);
        setShowDragBtnInfo();
        setPlayBtnInfo();

        TextViewCompat.setTextAppearance(mVideoLineChange, isInFullScreen ? R.style.cc_live_line_change_big : R.style.cc_live_line_change_small);
        mVideoLineChange.setBackgroundResource(isInFullScreen ? R.drawable.bangxue_cclive_line_bg_big : R.drawable.bangxue_cclive_line_bg);
        setRtcInfo();

        TextViewCompat.setTextAppearance(mDurationTime, isInFullScreen ? R.style.cc_live_line_change_big : R.style.cc_live_line_change_small);
        TextViewCompat.setTextAppearance(mPersons, isInFullScreen ? R.style.cc_live_line_change_big: R.style.cc_live_line_change_small);
        TextViewCompat.setTextAppearance(mSpeed, isInFullScreen ? R.style.cc_live_line_change_big: R.style.cc_live_line_change_small);
        mSpeed.setBackgroundResource(isInFullScreen ? R.drawable.bangxue_cclive_line_bg_big : R.drawable.bangxue_cclive_line_bg);

        TextViewCompat.setTextAppearance(mLiveTitle, isInFullScreen ? R.style.cc_live_video_title_big : R.style.cc_live_video_title);
        mPersons.setCompoundDrawablesWithIntrinsicBounds(isInFullScreen ? R.mipmap.xuetang_cclive_person_big : R.mipmap.xuetang_cclive_person,0,0,0);

        // The height is written straight into the existing LayoutParams and takes effect at the
        // next layout pass.
        mTopBtnContentLayout.getLayoutParams().height = getResources().getDimensionPixelSize(isInFullScreen ? R.dimen.cclive_video_top_height_big : R.dimen.cclive_video_top_height_small);
        mBottomBtnLayout.getLayoutParams().height = getResources().getDimensionPixelSize(isInFullScreen ? R.dimen.cclive_video_bottom_height_big : R.dimen.cclive_video_bottom_height_small);
    }

    private void setBarrageVisiable() {
        // Shown only in full screen and only while barrage is allowed.
        mBarrage.setVisibility(mIsInFullScreen && mIsCanHaveBarrage ? View.VISIBLE : View.GONE);
    }

    private void setGoodsBtn() {
        // Goods is shown only in full screen, the opposite of share, which is shown only outside
        // it.
        mGoodsList.setVisibility(mIsHaveGoods&&mIsInFullScreen ? VISIBLE : GONE);
    }

    private void setShareBtn(){
        mShare.setVisibility(mIsHaveShare&&!mIsInFullScreen ? View.VISIBLE : View.GONE);
    }

    private void setPlayBtnInfo() {
        // Four icons cover the two flags: big or small, and pause while playing or play while
        // stopped.
        if(mIsInFullScreen){
            mPlayBtn.setImageResource(mIsPlaying ? R.mipmap.xuetang_cclive_pause_big : R.mipmap.xuetang_cclive_play_big);
        }else{
            mPlayBtn.setImageResource(mIsPlaying ? R.mipmap.xuetang_cclive_pause : R.mipmap.xuetang_cclive_play);
        }

    }

    private void setShowDragBtnInfo() {
        // The image is still set in the small case, so it is already correct once full screen
        // makes the button visible.
        mDragShowImg.setVisibility(mIsInFullScreen ? View.VISIBLE : View.GONE);
        if(mIsInFullScreen){
            mDragShowImg.setImageResource(mIsHaveDrag ? R.mipmap.xuetang_cclive_dragview_show_big : R.mipmap.xuetang_cclive_dragview_close_big);
        }else{
            mDragShowImg.setImageResource(mIsHaveDrag ? R.mipmap.xuetang_cclive_dragview_show : R.mipmap.xuetang_cclive_dragview_close);
        }
    }

    private void init(){
        // initView must run first, because initListener and the steps below use the fields it
        // fills.
        initView();
        initListener();

        // The tip overlay appears only once: the first time the stored flag is false, so the
        // overlay is shown and the flag is saved as true.
        if(!SettingManager.getInstance().isVideoControlTip()){
            mControlTipLayout.setVisibility(VISIBLE);
            SettingManager.getInstance().setVideoControlTip(true);
        }

        mBarrageLayout.init();
        // Started here, then setIsInFullScreen(false) just below records it as running and stops
        // it, so the first entry into full screen shows barrage by default.
        mBarrageLayout.start();

        setIsInFullScreen(false);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_video_operate_layout, this);
        mBackPress = this.findViewById(R.id.iv_liveplayback_back);
        mLiveTitle = this.findViewById(R.id.iv_liveplayback_title);
        mChange = this.findViewById(R.id.tv_livevideo_change);
        mDragShowImg = this.findViewById(R.id.iv_livevideo_showdrag);
        mBarrage = this.findViewById(R.id.tv_livevideo_operate_danmark);
        mShare = this.findViewById(R.id.tv_livevideo_operate_share);
        mGoodsList = this.findViewById(R.id.tv_livevideo_operate_goods);
        mPlayBtn = this.findViewById(R.id.iv_livevideo_play);
        mSeekBar = this.findViewById(R.id.iv_livevideo_playprogress);
        mDurationTime = this.findViewById(R.id.iv_livevideo_duration);
        mSpeed = this.findViewById(R.id.iv_livevideo_speed);
        mFull = this.findViewById(R.id.iv_livevideo_full);
        mVideoLineChange = this.findViewById(R.id.iv_livevideo_changeline);
        mWrtcImg = this.findViewById(R.id.iv_livevideo_wrtc);
        mPersons = this.findViewById(R.id.iv_livevideo_persions);
        mLockImg = this.findViewById(R.id.iv_livevideo_lock);
        mTopBtnLayout = findViewById(R.id.iv_liveplayback_titlelayout);
        mBottomBtnLayout = findViewById(R.id.cc_live_bottom_operatelayout);
        mTopBtnContentLayout = findViewById(R.id.iv_liveplayback_titlecontent_layout);
        mRightBtnLayout = findViewById(R.id.cc_live_right_operatelayout);
        mControlTipLayout = findViewById(R.id.video_control_tiplayout);
        // With a max of 100, both setTimeSeekBarPosition and setBufferPercent take values on a
        // 0–100 scale, and SeekBar clamps anything outside that range.
        mSeekBar.setMax(100);
        // Converts 5 dp to pixels for the top and bottom padding; on a display with density 2 this
        // gives 10 px each.
        int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, Utility.getSystemDisplayMetrics());
        mSeekBar.setPadding(0, height,0, height);
        // Only a starting value: init later calls setIsInFullScreen(false), which sets the lock to
        // GONE.
        mLockImg.setVisibility(INVISIBLE);

        mSaveProgressLayout = this.findViewById(R.id.cc_replay_progress_tiplayout);
        mSaveProgressTime = this.findViewById(R.id.cc_replay_progress_tiptime);
        mSaveProgressClose = this.findViewById(R.id.cc_replay_progress_tipclose);


        // Looked up last, but before init calls its init and start.
        mBarrageLayout = findViewById(R.id.cc_live_barragelayout);
    }

    private void initListener() {
        mBackPress.setOnClickListener(this);
        mChange.setOnClickListener(this);
        mDragShowImg.setOnClickListener(this);
        mBarrage.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mGoodsList.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        mSpeed.setOnClickListener(this);
        mFull.setOnClickListener(this);
        mVideoLineChange.setOnClickListener(this);
        mWrtcImg.setOnClickListener(this);
        mLockImg.setOnClickListener(this);
        // No branch in onClick matches this layout's id, so a click on it reaches only the
        // tracking call at the end of onClick.
        mBottomBtnLayout.setOnClickListener(this);
        mControlTipLayout.setOnClickListener(this);
        mSaveProgressLayout.setOnClickListener(this);
        mSaveProgressClose.setOnClickListener(this);
        // Progress changes while dragging are ignored; only the start and the end of a touch are
        // reported.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mLiveVideoController.onTimeSeekBarTrackingTouch();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends the final position on the 0–100 scale set in initView.
                mLiveVideoController.onStopTimeSeekBarTrackingTouch(mSeekBar.getProgress());
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; whichever branch runs, or none, the click is
        // tracked afterwards.
        int i = v.getId();
        if (i == R.id.iv_livevideo_full) {
            mLiveVideoController.clickFull();
        } else if (i == R.id.tv_livevideo_change) {
            mLiveVideoController.clickChange();
        } else if (i == R.id.iv_liveplayback_back) {
            mLiveVideoController.onOperateBackPressed();
        } else if (i == R.id.iv_livevideo_showdrag) {
            mLiveVideoController.clickShowDrag();
        } else if (i == R.id.cc_live_click_bg) {
            mLiveVideoController.onOperateLayoutClick();
        } else if (i == R.id.iv_livevideo_lock) {
            mLiveVideoController.onLockScreenClick();
        } else if (i == R.id.iv_livevideo_play) {
            mLiveVideoController.onPlayClick();
        } else if (i == R.id.iv_livevideo_speed) {
            mLiveVideoController.onSpeedClick();
        } else if (i == R.id.iv_livevideo_changeline) {
            mLiveVideoController.onLineChangeClick();
        } else if (i == R.id.iv_livevideo_wrtc) {
            mLiveVideoController.onWRTCClick();
        } else if (i == R.id.video_control_tiplayout) {
            // Handled locally: the tip overlay is only dismissed and the listener is not told.
            mControlTipLayout.setVisibility(GONE);
        } else if (i == R.id.tv_livevideo_operate_share) {
            mLiveVideoController.clickShare();
            GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_operate, "share");
        } else if (i == R.id.tv_livevideo_operate_danmark) {
            changeBarrageStatus();
        } else if (i == R.id.tv_livevideo_operate_goods) {
            // Goods clicks go to the app's bus instead of the listener; Message.obtain takes a
            // message from the shared pool.
            Message msg = Message.obtain();
            msg.what = 2012;
            TBusManager.getBus().post(msg);
        } else if (i == R.id.cc_replay_progress_tipclose) {
            mLiveVideoController.clickPlaySaveClose();
        } else if (i == R.id.cc_replay_progress_tiplayout) {
            mLiveVideoController.clickPlaySaveProgress();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Toggles the barrage; stopping also hides the layout, while starting leaves its visibility
     * unchanged until setIsInFullScreen runs again.
     */
    private void changeBarrageStatus() {
        if (mBarrageLayout.isStart()) {
            mBarrageLayout.stop();
            mBarrageLayout.setVisibility(INVISIBLE);
        } else {
            mBarrageLayout.start();
        }
        // isStart is read after the toggle, so both the analytics label and the icon reflect the
        // new state.
        GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_barrage, mBarrageLayout.isStart()?"open":"close");
        mBarrage.setImageResource(mBarrageLayout.isStart() ? R.mipmap.xuetang_cclive_danmake_open : R.mipmap.xuetang_cclive_danmake_close);
    }

    public void setRTCImgRes(boolean open) {
        // Stored so that a later change of screen size keeps the connected style.
        mRtcConnected = open;
        setRtcInfo();
    }

    private void setRtcInfo() {
        if(mRtcConnected){
            TextViewCompat.setTextAppearance(mWrtcImg, mIsInFullScreen ?
                    R.style.cc_live_rtc_connected_big : R.style.cc_live_rtc_connected_small);
            mWrtcImg.setBackgroundResource(mIsInFullScreen ? R.drawable.bangxue_cclive_rtcconnected_bg_big : R.drawable.bangxue_cclive_rtcconnected_bg);
        }else{
            TextViewCompat.setTextAppearance(mWrtcImg, mIsInFullScreen ? R.style.cc_live_line_change_big : R.style.cc_live_line_change_small);
            mWrtcImg.setBackgroundResource(mIsInFullScreen ? R.drawable.bangxue_cclive_line_bg_big : R.drawable.bangxue_cclive_line_bg);
        }
    }

    public void setShowLockScreenBtn(boolean showScreenLock) {
        // INVISIBLE keeps the lock's space in the layout, unlike the GONE set by setIsInFullScreen
        // when not in full screen.
        mLockImg.setVisibility(showScreenLock ? VISIBLE : INVISIBLE);
    }

    public void setLockImgShowRes(boolean screenLock) {
        mLockImg.setImageResource(screenLock ? R.mipmap.xuetang_cclive_screen_inlock : R.mipmap.xuetang_cclive_unlock_click);
    }

    public void setSpeedContent(String speedContent) {
        mSpeed.setText(speedContent);
    }

    public void setDurationTimeContent(String durationTimeContent) {
        mDurationTime.setText(durationTimeContent);
    }

    public void setOnLineUsersContent(String onLineUsersContent) {
        mPersons.setText(onLineUsersContent);
    }

    public void setPlayBtnRes(boolean playing) {
        // Stored so that setIsInFullScreen picks the matching icon when the size changes.
        mIsPlaying = playing;
        setPlayBtnInfo();
    }

    public void setBufferPercent(int percent) {
        // Expects a value from 0 to 100, matching the seek bar max.
        mSeekBar.setSecondaryProgress(percent);
    }

    public void setTimeSeekBarPosition(int position) {
        mSeekBar.setProgress(position);
    }

    public void setFullImgRes(boolean open) {
        // Runs the full restyle, including the barrage stop or resume.
        setIsInFullScreen(open);
    }

    public void setShowDragViewImgRes(boolean onShow) {
        // Stored because setIsInFullScreen redraws this icon from the flag.
        mIsHaveDrag = onShow;
        setShowDragBtnInfo();
    }

    public void setNowLineInfo(String lineInfo) {
        mVideoLineChange.setText(lineInfo);
    }

    public void addBarrageInfo(String newInfo) {
        // New text is dropped, not queued, unless barrage is allowed, the view is in full screen
        // and the barrage is running.
        if(mIsCanHaveBarrage && mIsInFullScreen && mBarrageLayout.isStart()){
            mBarrageLayout.addNewInfo(newInfo);
        }
    }

    public void addBarrageInfo(ArrayList<String> newInfos) {
        if(mIsCanHaveBarrage && mIsInFullScreen && mBarrageLayout.isStart()){
            mBarrageLayout.addNewInfo(newInfos);
        }
    }

    public void setIsHaveShare(boolean haveShare) {
        // The share button also depends on full screen, so the flag is kept for later restyles.
        mIsHaveShare = haveShare;
        setShareBtn();
    }

    public void setIsHaveGoods(boolean isHaveGoods) {
        mIsHaveGoods = isHaveGoods;
        setGoodsBtn();
    }

    public void setLiveTitleStr(String livePlayTitle) {
        mLiveTitle.setText(livePlayTitle);
    }

    public void setIsCanHaveBarrage(boolean isCanHaveBarrage) {
        // Only the button is updated here; the barrage layout's own running state is left
        // unchanged.
        mIsCanHaveBarrage = isCanHaveBarrage;
        setBarrageVisiable();
    }

    public boolean getIsOperateBtnsVisiable(){
        // True when at least one of the three control groups is visible; the tip and the
        // saved-progress layouts are not counted.
        return mTopBtnLayout.getVisibility() == VISIBLE
                || mBottomBtnLayout.getVisibility() == VISIBLE
                || mRightBtnLayout.getVisibility() == VISIBLE;
    }

    //参数顺序: 左 上 右 下, 左侧未使用
    public void setShowOperateLayout(boolean showLeftLayout, boolean showTopLayout, boolean showRightLayout, boolean showBottomLayout) {

        // Each group is animated only when its visibility actually changes, so calling this again
        // with the same flags does nothing. Example: a 120 px tall top group slides in from y -120
        // to 0 over 300 ms.
        if(showTopLayout && mTopBtnLayout.getVisibility() != VISIBLE){
            mTopBtnLayout.setVisibility(VISIBLE);
            mTopBtnLayout.startAnimation(getTranslateAnimation(0, 0, - mTopBtnLayout.getHeight(), 0, true));
        }else if(!showTopLayout && mTopBtnLayout.getVisibility() == VISIBLE){
            // The slide-out starts before the group is made INVISIBLE, and since fillAfter is
            // false it does not stay at the offset position afterwards.
            mTopBtnLayout.startAnimation(getTranslateAnimation(0, 0, 0, - mTopBtnLayout.getHeight(), false));
            mTopBtnLayout.setVisibility(INVISIBLE);
        }

        if(showRightLayout && mRightBtnLayout.getVisibility() != VISIBLE){
            mRightBtnLayout.setVisibility(VISIBLE);
            // The right group starts 1.5 times its width to the right; a width of 80 px gives a
            // start at x 120.
            mRightBtnLayout.startAnimation(getTranslateAnimation( mRightBtnLayout.getWidth() * 1.5f, 0, 0, 0, true));
        }else if(!showRightLayout && mRightBtnLayout.getVisibility() == VISIBLE){
            mRightBtnLayout.startAnimation(getTranslateAnimation(0, mRightBtnLayout.getWidth() * 1.5f, 0, 0, false));
            mRightBtnLayout.setVisibility(INVISIBLE);
        }

        // The bottom group slides in from its own height below and slides back down to hide.
        if(showBottomLayout && mBottomBtnLayout.getVisibility() != VISIBLE){
            mBottomBtnLayout.setVisibility(VISIBLE);
            mBottomBtnLayout.startAnimation( getTranslateAnimation( 0, 0, mBottomBtnLayout.getHeight(), 0, true));
        }else if(!showBottomLayout && mBottomBtnLayout.getVisibility() == VISIBLE){
            mBottomBtnLayout.startAnimation(getTranslateAnimation(0, 0, 0, mBottomBtnLayout.getHeight(), false));
            mBottomBtnLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * showSet becomes fillAfter: a show animation stays at its end position, a hide animation does
     * not; all of them run for 300 ms.
     */
    private TranslateAnimation getTranslateAnimation(float fromX, float toX, float fromY, float toY, boolean showSet){
        TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX,fromY, toY);
        translateAnimation.setFillAfter(showSet);
        translateAnimation.setDuration(300);

        return translateAnimation;
    }

    public void showSaveProgress(String oldTime) {
        // A null or empty time hides the saved-progress prompt; otherwise a fixed string resource
        // is put in front of the given time.
        if(TextUtils.isEmpty(oldTime)){
            mSaveProgressLayout.setVisibility(GONE);
        }else{
            mSaveProgressLayout.setVisibility(VISIBLE);
            mSaveProgressTime.setText(getContext().getString(R.string.bangxue_cclive_replay_timesave) + oldTime);
        }
    }

    public void setSaveProgressStyle(boolean isBigStyle) {
        // Vertical padding and the left and bottom margins each switch between their big and small
        // dimensions.
        int padding = getResources().getDimensionPixelSize(isBigStyle
                ? R.dimen.cclive_video_replay_progress_savepadding_big
                : R.dimen.cclive_video_replay_progress_savepadding);
        mSaveProgressTime.setPadding(0, padding, 0, padding);

        int marginLeft = getResources().getDimensionPixelSize(isBigStyle
                ? R.dimen.cclive_replay_progress_margin_left_big : R.dimen.cclive_replay_progress_margin_left);
        int youkuMarginBottom = getResources().getDimensionPixelSize(isBigStyle
                ? R.dimen.cclive_replay_progress_margin_bottom_big : R.dimen.cclive_replay_progress_margin_bottom);
        // The cast requires the parent to give this layout margin-capable LayoutParams.
        MarginLayoutParams margin = (MarginLayoutParams)mSaveProgressLayout.getLayoutParams();
        margin.leftMargin = marginLeft;
        margin.bottomMargin = youkuMarginBottom;
        // Setting the params back is what makes the new margins apply, because it requests a new
        // layout.
        mSaveProgressLayout.setLayoutParams(margin);
    }
}
