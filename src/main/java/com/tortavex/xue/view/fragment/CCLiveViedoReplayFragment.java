/*
 * Plays back a recorded live session. It places the video TextureView and a DocView in two
 * containers, passes user input to a CCLiveVideoReplayController, and implements that controller's
 * callback interface so the controller can drive the UI. initOthers creates the controller,
 * attaches this fragment as its view and sets it as the VideoOperateView's operate listener; the
 * controller then calls back with playback state, tips, dialogs and orientation changes. Video is
 * drawn through one Surface built from the TextureView's first SurfaceTexture, which the fragment
 * keeps when the surface is destroyed and frees only in onDestroy. Many callbacks just forward to
 * the shared VideoOperateView overlay.
 */
package com.tortavex.xue.view.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.CCLiveVideoReplayController;
import com.tortavex.xue.presenter.util.VideoUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.CCLiveVideoReplayCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.activity.BXCCLiveOrPlayBackActivity;
import com.tortavex.xue.view.custom.CCLiveDragView;
import com.tortavex.xue.view.custom.VideoOperateView;
import com.tortavex.xue.view.custom.VideoSlideControlView;
import com.tortavex.xue.view.dialog.CCLiveTipDialog;
import com.tortavex.xue.view.listener.OnCCLiveChatListener;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.melrinia.kywidgetlib.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class CCLiveViedoReplayFragment extends BaseFragment implements CCLiveVideoReplayCallBack, View.OnClickListener {
    private View mView;
    /**
     * Supplied by the host, not inflated here; it owns the video TextureView and the draggable
     * container that holds whichever of video or document is not on top.
     */
    private CCLiveDragView mCCLiveDragView;
    /**
     * Shared playback overlay passed in by the host; the replay flag, the operate listener and
     * most display callbacks below go to it.
     */
    private VideoOperateView mVideoOperateView;
    private FrameLayout mTopViewContainer;
    private FrameLayout mDragViewContainer;
    private DocView mDocViewGx;// 文档wrapview
    private TextureView mGSViedoView;//视频TextureView
    private LinearLayout mTipLayout;//视频状态tip布局
    private TextView mRepeat;//重新观看
    private ImageView mBg;
    private VideoSlideControlView mControlLayout;//左右滑动事件view

    private OnCCLiveChatListener mOnCCLiveChatListener;

    /**
     * Created in initOthers; the listeners and lifecycle methods dereference it, so it must exist
     * before any surface, layout, resume or click callback fires.
     */
    private CCLiveVideoReplayController mLiveVideoController;

    //异常提示弹窗
    private CCLiveTipDialog mExceptionTip;

    //视频渲染所需
    private SurfaceTexture mSurfaceTexture;
    /**
     * Built once from the first available SurfaceTexture and handed to the controller through
     * getVideoSurface.
     */
    private Surface mVideoSurface;

    public CCLiveViedoReplayFragment(CCLiveDragView ccLiveDragView, VideoOperateView videoOperateView, OnCCLiveChatListener onCCLiveChatListener){
        this.mCCLiveDragView = ccLiveDragView;
        this.mVideoOperateView = videoOperateView;
        this.mOnCCLiveChatListener = onCCLiveChatListener;
    }
    @Override
    public View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(
                R.layout.bangxue_fragment_cclivereplay, null);
    }

    @Override
    public void onDestroy() {
        // The controller is shut down and detached before the Surface and texture below are
        // released.
        if (mLiveVideoController != null) {
            mLiveVideoController.onViweDestroy();
            mLiveVideoController.detachView(this);
        }
        // The Surface and the retained mSurfaceTexture are both released here.
        if (mVideoSurface != null)
            mVideoSurface.release();
        // The TextureView does not free this texture itself because onSurfaceTextureDestroyed
        // returns false, so it must be released here.
        if (mSurfaceTexture != null)
            mSurfaceTexture.release();
        if(mDocViewGx != null)
            mDocViewGx.clearDrawInfo();
        super.onDestroy();
    }

    @Override
    public void initView() {

        mDocViewGx = findView(R.id.view_doc);
        mTopViewContainer = findView(R.id.cc_live_videocontainer);

        mBg = findView(R.id.view_bg);
        mTipLayout = findView(R.id.view_prepare_or_end_tiplayout);
        mRepeat = findView(R.id.view_prepare_or_end_tip_repeat);

        // The video view comes from the drag view rather than this layout, which lets
        // setVideoViewPosition move it between containers.
        mGSViedoView = mCCLiveDragView.getVideoView();
        mDragViewContainer = mCCLiveDragView.getViewContainer();

        mControlLayout = findView(R.id.video_replay_rootview);
    }

    @Override
    public void setListener() {
        // This method reads mRepeat and mGSViedoView, so initView must have run before it.
        findView(R.id.cc_live_click_bg).setOnClickListener(this);
        mRepeat.setOnClickListener(this);
        mGSViedoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
                                                  int height) {
                Logger.e("-------------onSurfaceTextureAvailable");
                // On a later availability the saved texture is put back on the view, so the
                // existing mVideoSurface, built on that texture, stays valid and getVideoSurface
                // keeps returning the same object.
                if (mSurfaceTexture != null) {
                    // 复用已保存的SurfaceTexture
                    mGSViedoView.setSurfaceTexture(mSurfaceTexture);
                } else {
                    // 首次可用时保存SurfaceTexture并创建Surface
                    mSurfaceTexture = surface;
                    mVideoSurface = new Surface(mSurfaceTexture);
                }
                // The controller is told only after mVideoSurface is set, so getVideoSurface is
                // non-null during this call.
                mLiveVideoController.surfaceReady();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
                                                    int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                Logger.e("-------------onSurfaceTextureDestroyed");
                // Returning false keeps the texture alive instead of letting the TextureView
                // release it, and storing it here lets onSurfaceTextureAvailable reattach it.
                mSurfaceTexture = surface;
                mLiveVideoController.onSurfaceDestory();
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        mGSViedoView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Runs on every layout pass of the video view, including after it is moved between
                // containers, so the controller can recheck the video size.
                mLiveVideoController.checkVideoSize();
            }
        });
        // The slide gesture view reads duration and position from the controller, asks it whether
        // sliding and control are allowed, and writes the chosen seek position back through
        // setNowPosition.
        mControlLayout.setVideoControlListener(new VideoSlideControlView.VideoControlListener() {
            @Override
            public long getDuration() {
                return mLiveVideoController.getDuration();
            }

            @Override
            public long getNowPosition() {
                return mLiveVideoController.getNowPosition();
            }

            @Override
            public boolean isCanSlidePosition() {
                return mLiveVideoController.isCanSlidePosition();
            }

            @Override
            public void setVideoPosition(long position) {
                mLiveVideoController.setNowPosition(position);
            }

            @Override
            public boolean isControlEnable() {
                return mLiveVideoController.isControlEnable();
            }
        });
    }

    @Override
    public void initOthers() {

        mLiveVideoController = new CCLiveVideoReplayController();
        mLiveVideoController.attachDisplay(new AndroidDisplay(getContext()));
        mLiveVideoController.attachView(this);
        mLiveVideoController.setChatListener(mOnCCLiveChatListener);

        // Marks the shared overlay as replay rather than live and routes its button events to the
        // controller.
        mVideoOperateView.setIsLive(false);
        mVideoOperateView.setVideoOperateListener(mLiveVideoController);
    }

    @Override
    public void onResume() {
        super.onResume();
        mLiveVideoController.onViewResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mLiveVideoController.onViewPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only portrait and landscape are mapped; any other orientation value leaves the
        // controller's full-screen state unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            mLiveVideoController.onFullScreenChange(false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            mLiveVideoController.onFullScreenChange(true);
        }
    }

    @Override
    public boolean onBackPressed() {
       return mLiveVideoController.onBackPressed();
    }

    @Override
    public void showMessage(String msg) {
        toast(msg);
    }

    @Override
    public void closeActivity() {
        getActivity().finish();
    }


    @Override
    public void showBg(boolean show) {
        if (show) {
            mBg.setVisibility(View.VISIBLE);
        } else {
            mBg.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearVideo() {
        if(mDocViewGx != null)
            mDocViewGx.clearDrawInfo();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cc_live_click_bg) {
            mLiveVideoController.onOperateLayoutClick();

        } else if (i == R.id.view_prepare_or_end_tip_repeat) {
            mLiveVideoController.onEndTipReplayClick();

        }
        // Click tracking runs for every click, after the matching controller call if the id
        // matched.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setShowLockScreenBtn(boolean isVisible) {
        mVideoOperateView.setShowLockScreenBtn(isVisible);
    }

    @Override
    public void setLockImgShowRes(boolean showLock) {
        mVideoOperateView.setLockImgShowRes(showLock);
    }

    @Override
    public void changeFullScreenStatus() {
        // Toggle rule: a sensor or fixed portrait request becomes sensor landscape, and every
        // other value becomes sensor portrait. For example, SCREEN_ORIENTATION_UNSPECIFIED
        // switches to sensor portrait.
        int type  = getActivity().getRequestedOrientation();
        if (type == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || type == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            //现在是竖屏，切换为横屏
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    public void setVideoViewPosition(boolean isVideoOnTop, boolean isDoRtc) {
        // Both containers are emptied first because a View can have only one parent, and addView
        // throws IllegalStateException for a child that still has one. With isVideoOnTop true the
        // video goes on top and the document goes into the drag view; with false they swap.
        mTopViewContainer.removeAllViews();
        mDragViewContainer.removeAllViews();
        if (isVideoOnTop) {
            mTopViewContainer.addView(mGSViedoView);
            mDragViewContainer.addView(mDocViewGx);
        } else {
            mTopViewContainer.addView(mDocViewGx);
            mDragViewContainer.addView(mGSViedoView);
        }
    }

    @Override
    public void setSpeedContent(String str) {
        mVideoOperateView.setSpeedContent(str);
    }

    @Override
    public void setDurationTimeContent(String str) {
        mVideoOperateView.setDurationTimeContent(str);
    }

    @Override
    public void setPlayBtnRes(boolean playing) {
        mVideoOperateView.setPlayBtnRes(playing);
    }

    @Override
    public void setBufferPercent(int percent) {
        mVideoOperateView.setBufferPercent(percent);
    }

    @Override
    public void setTimeSeekBarPosition(int progress) {
        mVideoOperateView.setTimeSeekBarPosition(progress);
    }

    @Override
    public void showExceptionTip(String msg) {
        // Any tip still showing is dismissed, so only one exception dialog is visible, and a fresh
        // dialog is built for each message.
        if(mExceptionTip != null && mExceptionTip.isShowing())
            mExceptionTip.dismiss();
        mExceptionTip = null;
        //创建弹窗
        mExceptionTip = new CCLiveTipDialog(getActivity());
        mExceptionTip.setTipContent(msg);
        mExceptionTip.setLeftBtnContent(getString(R.string.bangxue_cclive_out_tip));
        mExceptionTip.setRightBtnContent(getString(R.string.bangxue_cclive_refresh_tip));
        mExceptionTip.setLiveTipDialogListener(new CCLiveTipDialog.LiveTipDialogListener() {
            @Override
            public void onLeftBtnClick() {
                mLiveVideoController.clickExceptionQuit();
            }

            @Override
            public void onRightBtnClick() {
                mLiveVideoController.clickExceptionRefresh();
            }
        });
        // With cancel and outside-touch both disabled, back presses and taps outside do not close
        // the tip, so the user answers through its quit or refresh button, which call the
        // controller.
        mExceptionTip.setCancelable(false);
        mExceptionTip.setCanceledOnTouchOutside(false);
        mExceptionTip.show();
    }

    @Override
    public boolean isViewValid() {
        // Reports whether the fragment is currently added to its activity.
        return isAdded();
    }

    @Override
    public void setFullImgRes(boolean isFull) {
        mVideoOperateView.setFullImgRes(isFull);
    }

    @Override
    public void showEndTip(boolean isVisibable) {
        // GONE removes the tip from layout entirely rather than just hiding it.
        mTipLayout.setVisibility(isVisibable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void restVideoViewSize(int displayWidth, int displayHeight) {
        // Scaling of the TextureView to the width and height passed by the controller is delegated
        // to VideoUtil.
        VideoUtil.scaleVideoSize(mGSViedoView, displayWidth, displayHeight);
    }

    @Override
    public Activity getNowActivity() {
        return getActivity();
    }

    @Override
    public void changePageStatus(BaseCallBack.State state) {

    }

    @Override
    public void showSaveProgress(String proess) {
        mVideoOperateView.showSaveProgress(proess);
    }

    @Override
    public void setSaveProgressStyle(boolean isFull) {
        mVideoOperateView.setSaveProgressStyle(isFull);
    }

    @Override
    public void setIsHaveShare(boolean isHave) {
        mVideoOperateView.setIsHaveShare(isHave);
    }

    @Override
    public void setIsHaveGoods(boolean isHave) {
        mVideoOperateView.setIsHaveGoods(isHave);
    }

    @Override
    public void setBarrageInfo(ArrayList<String> infoList) {
        mVideoOperateView.addBarrageInfo(infoList);
        // The list always goes to the overlay; it is also forwarded to the host only when the host
        // is a BXCCLiveOrPlayBackActivity.
        if(getActivity() instanceof  BXCCLiveOrPlayBackActivity){
            ((BXCCLiveOrPlayBackActivity) getActivity()).haveReceiveBroadcast(infoList);
        }
    }



    @Override
    public Surface getVideoSurface() {
        // Null until onSurfaceTextureAvailable first runs; after that the same Surface is
        // returned, since it is never reassigned.
        return mVideoSurface;
    }

    @Override
    public DocView getVideoDocView() {
        return mDocViewGx;
    }

    @Override
    public void setShowDragViewImgRes(boolean isCenter) {
        mVideoOperateView.setShowDragViewImgRes(isCenter);
    }

    @Override
    public void showOperateLayout(boolean isVisiable) {
        // GONE takes the whole overlay out of layout while it is hidden.
        mVideoOperateView.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }
    @Override
    public void setLiveTitleStr(String title) {
        mVideoOperateView.setLiveTitleStr(title);
    }

    @Override
    public boolean getIsOperateBtnsVisiable() {
        return mVideoOperateView.getIsOperateBtnsVisiable();
    }

    @Override
    public void setShowOperateLayout(boolean isShowGift, boolean isShowGoods, boolean isShowShare, boolean isShowSendInfo) {
        mVideoOperateView.setShowOperateLayout(isShowGift, isShowGoods, isShowShare, isShowSendInfo);
    }

    @Override
    public boolean isInFullScreen() {
        // Mirrors changeFullScreenStatus: only the two portrait requests count as not full screen,
        // so any other requested orientation, including SCREEN_ORIENTATION_UNSPECIFIED, reports
        // true.
        int type  = getActivity().getRequestedOrientation();
        if (type == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || type == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
           return false;
        } else {
          return true;
        }
    }

    @Override
    public String setUmengAnalize() {
        return null;
    }
}
