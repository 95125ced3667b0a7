/*
 * Shows a locally stored replay by binding its video surface and document view to a
 * CCLiveLocalReplayController and forwarding lifecycle, click, seek and orientation events to it.
 * It also implements the controller's callback interface, and most of those callbacks pass
 * straight to the shared VideoOperateView. The video TextureView and the drag container are
 * borrowed from the CCLiveDragView, so the video and document views can move between this layout
 * and the drag view. A SurfaceTexture and a Surface wrapping it are kept across texture
 * destruction and released only in onDestroy. Every listener registered in setListener
 * dereferences the controller, which is created in initOthers.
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
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.CCLiveLocalReplayController;
import com.tortavex.xue.presenter.util.VideoUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.CCLiveLocalReplayCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.custom.CCLiveDragView;
import com.tortavex.xue.view.custom.VideoOperateView;
import com.tortavex.xue.view.custom.VideoSlideControlView;
import com.tortavex.xue.view.dialog.CCLiveTipDialog;
import com.tortavex.xue.view.listener.OnCCLiveChatListener;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 描述：CC回放页面
 */

public class CCLiveLocalReplayFragment extends BaseFragment implements View.OnClickListener,CCLiveLocalReplayCallBack{
    /**
     * Supplied by the hosting screen; initView takes the video TextureView and the drag container
     * from it instead of from this fragment's layout.
     */
    private CCLiveDragView mCCLiveDragView;
    /**
     * Shared operate bar; initOthers makes the controller its listener, and most callback methods
     * below write straight into it.
     */
    private VideoOperateView mVideoOperateView;
    private TextureView mGSViedoView;
    /**
     * Created once from the first texture that becomes available; the controller reads it through
     * getVideoSurface after surfaceReady, and onDestroy releases it.
     */
    private Surface mVideoSurface;
    /**
     * Kept after onSurfaceTextureDestroyed, which returns false so the texture is not released, so
     * that it can be reattached when the view becomes available again.
     */
    private SurfaceTexture mSurfaceTexture;
    private DocView mDocViewGx;
    private ImageView mBg;
    private LinearLayout mTipLayout;
    private TextView mRepeat;
    private VideoSlideControlView mControlLayout;

    /**
     * Created in initOthers; the surface, layout, seek and dialog callbacks all call it without a
     * null check.
     */
    private CCLiveLocalReplayController mLiveVideoController;

    private OnCCLiveChatListener mOnCCLiveChatListener;

    private FrameLayout mTopViewContainer,mDragViewContainer;//视频布局，用来放可交换的gsVideoView和docView

    /**
     * Only the most recent dialog is kept; showExceptionTip dismisses any visible one before
     * building a new one.
     */
    private CCLiveTipDialog mExceptionTip;//异常提示

    private View mView;

    /**
     * Stores collaborators owned by the hosting screen; nothing is inflated or looked up here.
     */
    public CCLiveLocalReplayFragment(CCLiveDragView ccLiveDragView,VideoOperateView videoOperateView,OnCCLiveChatListener ccLiveChatListener) {
        mCCLiveDragView = ccLiveDragView;
        mVideoOperateView = videoOperateView;
        mOnCCLiveChatListener = ccLiveChatListener;
    }

    @Override
    public View setView(LayoutInflater inflater, FrameLayout fgContainer, Bundle savedInstanceState) {
        // Inflates with no parent; initView then looks up the doc, background, tip and
        // slide-control views in this layout by id.
        return LayoutInflater.from(getContext()).inflate(R.layout.bangxue_fragment_cclivereplay, null);
    }

    @Override
    public void onDestroy() {
        // The controller is told about teardown first, then the Surface and SurfaceTexture it may
        // render into are released, the Surface before the texture it wraps.
        if(mLiveVideoController != null){
            mLiveVideoController.onViweDestroy();
            mLiveVideoController.detachView(this);
        }

        if(mVideoSurface != null){
            mVideoSurface.release();
        }

        if(mSurfaceTexture != null){
            mSurfaceTexture.release();
        }

        if(mDocViewGx != null){
            mDocViewGx.clearDrawInfo();
        }

        super.onDestroy();
    }

    @Override
    public void initView() {
        // 初始化view
        mDocViewGx = (DocView) findView(R.id.view_doc);
        mTopViewContainer = (FrameLayout) findView(R.id.cc_live_videocontainer);
        mBg = (ImageView)findView(R.id.view_bg);
        mTipLayout = (LinearLayout)findView(R.id.view_prepare_or_end_tiplayout);
        mRepeat = (TextView)findView(R.id.view_prepare_or_end_tip_repeat);
        // Because the video view and drag container come from the drag view, setVideoViewPosition
        // can move the video and doc views between this layout and the drag view.
        mGSViedoView = mCCLiveDragView.getVideoView();
        mDragViewContainer = mCCLiveDragView.getViewContainer();
        mControlLayout = (VideoSlideControlView) findView(R.id.video_replay_rootview);
    }

    @Override
    public void setListener() {
        // 绑定监听
        findView(R.id.cc_live_click_bg).setOnClickListener(this);
        mRepeat.setOnClickListener(this);

        mGSViedoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                Logger.e("-------------onSurfaceTextureAvailable");
                // On first availability the texture is captured and a Surface is built on it;
                // later, the saved texture replaces the new one so the existing Surface stays
                // valid. In both cases the controller is then told the surface is ready.
                if(mSurfaceTexture != null){
                    mGSViedoView.setSurfaceTexture(mSurfaceTexture);
                }else{
                    mSurfaceTexture = surface;
                    mVideoSurface = new Surface(mSurfaceTexture);
                }
                mLiveVideoController.surfaceReady();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                Logger.e("-------------onSurfaceTextureDestroyed");
                // Returning false keeps the texture alive; storing it lets the next
                // onSurfaceTextureAvailable reattach it instead of creating a new Surface.
                mSurfaceTexture = surface;
                mLiveVideoController.onSurfaceDestory();
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        //横竖屏切换时，gsVideoView可能需要重绘
        mGSViedoView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Every layout change, such as after rotation, makes the controller recheck the
                // video size, which can lead back to restVideoViewSize.
                mLiveVideoController.checkVideoSize();
            }
        });

        /**
         * 控制区域快进、快退接口
         */
        mControlLayout.setVideoControlListener(new VideoSlideControlView.VideoControlListener() {
            // All five methods read from or write to the controller, so the slide view's duration,
            // position and enable checks always reflect the controller's current playback state.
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
            public void setVideoPosition(long time) {
                mLiveVideoController.setNowPosition(time);
            }

            @Override
            public boolean isControlEnable() {
                return mLiveVideoController.isControlEnable();
            }
        });
    }

    @Override
    public void initOthers() {
        // Wiring order: display, then this view, then the chat listener. The operate view is then
        // marked as non-live and its button events are routed to the controller.
        mLiveVideoController = new CCLiveLocalReplayController();
        mLiveVideoController.attachDisplay(new AndroidDisplay(getContext()));
        mLiveVideoController.attachView(this);
        mLiveVideoController.setChatListener(mOnCCLiveChatListener);

        mVideoOperateView.setIsLive(false);
        mVideoOperateView.setVideoOperateListener(mLiveVideoController);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pause and resume are forwarded after the framework call, so the controller sees the
        // fragment already resumed or paused.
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
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){//竖屏
            mLiveVideoController.onFullScreenChange(false);
        }else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){//横屏
            mLiveVideoController.onFullScreenChange(true);
        }
    }

    @Override
    public boolean onBackPressed() {
        // The controller decides whether back is consumed, for example to leave full screen first.
        return mLiveVideoController.onBackPressed();
    }

    @Override
    public void showMessage(String msg) {
        CustomToast.makeText(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void closeActivity() {
        getActivity().finish();
    }

    @Override
    public void showBg(boolean isshow) {
        if(isshow){
            mBg.setVisibility(View.VISIBLE);
        }else{
            mBg.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearVideo() {
        if(mDocViewGx != null){
            mDocViewGx.clearDrawInfo();
        }
    }

    @Override
    public void onClick(View v){
        int id = v.getId();
        // The two ids are checked separately and at most one can match; click tracking runs for
        // every click, matched or not.
        if(id == R.id.cc_live_click_bg) {
            mLiveVideoController.onOperateLayoutClick();
        }
        if(id == R.id.view_prepare_or_end_tip_repeat) {
            mLiveVideoController.onEndTipReplayClick();
        }
        // 自动生成的sa代码
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setShowLockScreenBtn(boolean isShow) {
        mVideoOperateView.setShowLockScreenBtn(isShow);
    }

    @Override
    public void setLockImgShowRes(boolean b) {
        mVideoOperateView.setLockImgShowRes(b);
    }

    @Override
    public void changeFullScreenStatus() {
        // Toggles from the requested orientation. PORTRAIT or SENSOR_PORTRAIT becomes
        // SENSOR_LANDSCAPE, and any other value, including UNSPECIFIED, becomes SENSOR_PORTRAIT.
        // From PORTRAIT, a first call gives SENSOR_LANDSCAPE and a second gives SENSOR_PORTRAIT.
        int old = getActivity().getRequestedOrientation();
        int result;
        if(old == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || old == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){//竖屏
            result = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;//横屏
        }else{
            result = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;//竖屏
        }
        getActivity().setRequestedOrientation(result);
    }

    @Override
    public void setVideoViewPosition(boolean b,boolean isDoRtc) {
        // Both containers are emptied first because a view can have only one parent, and addView
        // on a view that still has one throws IllegalStateException. With b true the video goes on
        // top and the doc goes into the drag view; with b false they swap.
        mTopViewContainer.removeAllViews();
        mDragViewContainer.removeAllViews();

        mTopViewContainer.addView(b ? mGSViedoView : mDocViewGx);
        mDragViewContainer.addView(b ? mDocViewGx : mGSViedoView);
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
    public void setPlayBtnRes(boolean b) {
        mVideoOperateView.setPlayBtnRes(b);
    }

    @Override
    public void setBufferPercent(int p) {
        mVideoOperateView.setBufferPercent(p);
    }

    @Override
    public void setTimeSeekBarPosition(int p) {
        mVideoOperateView.setTimeSeekBarPosition(p);
    }

    @Override
    public void showExceptionTip(String tip) {
        // A fresh dialog is built on each call, so the previous one is dismissed if it is still
        // showing and dropped.
        if(mExceptionTip != null && mExceptionTip.isShowing()){
            mExceptionTip.dismiss();
        }
        mExceptionTip = null;

        mExceptionTip = new CCLiveTipDialog(getActivity());
        mExceptionTip.setTipContent(tip);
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
        // Neither back nor outside taps close the dialog, so the user must choose quit or refresh,
        // both handled by the controller.
        mExceptionTip.setCancelable(false);
        mExceptionTip.setCanceledOnTouchOutside(false);
        mExceptionTip.show();
    }

    /*判断fragment是否添加到activity*/
    @Override
    public boolean isViewValid() {
        // Lets the controller skip UI updates that would need an attached activity.
        return isAdded();
    }

    @Override
    public void setFullImgRes(boolean b) {
        mVideoOperateView.setFullImgRes(b);
    }

    @Override
    public void showEndTip(boolean b) {
        // GONE rather than INVISIBLE, so the tip takes no space when hidden.
        mTipLayout.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void restVideoViewSize(int vw, int vh) {
        // The video's width and height are passed to VideoUtil, which sizes the borrowed
        // TextureView.
        VideoUtil.scaleVideoSize(mGSViedoView, vw, vh);
    }

    @Override
    public Activity getNowActivity() {
        return getActivity();
    }

    @Override
    public void showSaveProgress(String str) {
        mVideoOperateView.showSaveProgress(str);
    }

    @Override
    public void setSaveProgressStyle(boolean b) {
        mVideoOperateView.setSaveProgressStyle(b);
    }

    @Override
    public void setIsHaveShare(boolean b) {
        mVideoOperateView.setIsHaveShare(b);
    }

    @Override
    public void disableBarrage() {
        mVideoOperateView.setIsCanHaveBarrage(false);
    }

    @Override
    public Surface getVideoSurface() {
        // Null until the first onSurfaceTextureAvailable call; afterwards it is the same instance
        // until onDestroy.
        return mVideoSurface;
    }

    @Override
    public DocView getVideoDocView() {
        return mDocViewGx;
    }

    @Override
    public void setShowDragViewImgRes(boolean b) {
        mVideoOperateView.setShowDragViewImgRes(b);
    }

    @Override
    public void changePageStatus(BaseCallBack.State state) {

    }

    @Override
    public void showOperateLayout(boolean visible) {
        // Toggles the whole shared operate bar, not just individual buttons.
        mVideoOperateView.setVisibility(visible ? View.VISIBLE : View.GONE);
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
    public void setShowOperateLayout(boolean isShowFullScreenBtn, boolean isShowBackBtn, boolean isShowBarrageSwitchBtn, boolean isShowCounterView) {
        mVideoOperateView.setShowOperateLayout(isShowFullScreenBtn, isShowBackBtn, isShowBarrageSwitchBtn, isShowCounterView);
    }

    @Override
    public boolean isInFullScreen() {
        // Uses the same test as changeFullScreenStatus: only PORTRAIT and SENSOR_PORTRAIT count as
        // not full screen. Any other requested value, including UNSPECIFIED, reports true, and
        // right after a toggle from portrait it also reports true.
        int old = getActivity().getRequestedOrientation();
        boolean result;
        if(old == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || old == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            result = false;
        }else{
            result = true;
        }
        return result;
    }

    @Override
    public String setUmengAnalize() {
        return null;
    }

}
