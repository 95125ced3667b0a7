/*
 * Shows a live class stream in a fragment: the video is drawn into a Surface built from a
 * TextureView, slides go into a DocView, and an RTC view handles the interactive session. A
 * CCLiveVideoController drives everything. The fragment forwards lifecycle events, rotation, back
 * presses and taps to it, and the controller calls back through the CCLiveVideoCallBack methods
 * here to move views between containers, change the operate bar, rotate the screen and show
 * dialogs. The SurfaceTexture and its Surface are kept across texture destruction so the same
 * Surface can be reused, and they are released only in onDestroy. The listeners call the
 * controller only when their events fire, so initOthers must have created it by then.
 */
package com.tortavex.xue.view.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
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

import androidx.fragment.app.FragmentActivity;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.CCLiveVideoController;
import com.tortavex.xue.presenter.util.VideoUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.CCLiveVideoCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.activity.BXCCLiveOrPlayBackActivity;
import com.tortavex.xue.view.custom.CCLiveDragView;
import com.tortavex.xue.view.custom.CCLiveRtcView;
import com.tortavex.xue.view.custom.VideoOperateView;
import com.tortavex.xue.view.custom.VideoSlideControlView;
import com.tortavex.xue.view.dialog.CCLineChangeDialog;
import com.tortavex.xue.view.dialog.CCLiveBackTipDialog;
import com.tortavex.xue.view.dialog.CCLiveCheckPermissionDialog;
import com.tortavex.xue.view.dialog.CCLiveTipDialog;
import com.tortavex.xue.view.listener.OnCCLiveChatListener;
import com.bokecc.sdk.mobile.live.rtc.CCRTCRender;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * CC直播
 */
public class CCLiveViedoFragment extends BaseFragment implements View.OnClickListener,CCLiveVideoCallBack {
    private DocView mDocViewGx;//ppt展示
    private FrameLayout mTopViewContainer;//ppt和录屏页面容器
    private ImageView mBg;//背景图片
    private CCLiveRtcView mRtcView;//互动容器
    private TextureView mGSViedoView;//录屏视频
    private CCRTCRender mRemoteRenderView;//rtc远程画面
    /**
     * Created in initOthers, and every callback in this fragment goes through it. onPause and
     * onDestroy check it for null; the other callers assume it exists.
     */
    private CCLiveVideoController mLiveVideoController;
    private VideoOperateView mVideoOperateView;
    private TextView mPrepareOrEndTip;//提示文字
    private LinearLayout mTipLayout;//提示
    private ImageView mTipImg;
    private FrameLayout mDragViewContainer;//小窗口容器
    private CCLiveDragView mCCLiveDragView;//拖拽窗口
    private VideoSlideControlView mControlLayout;//播放手势layout
    private CCLiveBackTipDialog mBackTipDialog;//返回确认弹框
    private CCLiveTipDialog mExceptionTip;//异常提示
    private CCLiveCheckPermissionDialog mPermissionDialog;//权限提示
    /**
     * Built once from the first available SurfaceTexture and handed to the controller through
     * getVideoSurface. It stays null until onSurfaceTextureAvailable has run.
     */
    private Surface mVideoSurface;//video渲染的Surface
    /**
     * Kept even after the TextureView reports it destroyed, because the destroy callback returns
     * false. That lets the same texture be reattached later.
     */
    private SurfaceTexture mSurfaceTexture;
    //弹幕
    private OnCCLiveChatListener mOnCCLiveChatListener;
    //线路切换Dialog
    private CCLineChangeDialog mLineChangeDialog;
    private View mView;
    /**
     * The drag window and operate view belong to the host. The drag window supplies both the
     * TextureView and the small-window container that this fragment fills.
     */
    public  CCLiveViedoFragment(CCLiveDragView cclivedrag,VideoOperateView videeop, OnCCLiveChatListener chatListener) {//拖拽窗口，视频操作container,弹幕
        this.mCCLiveDragView = cclivedrag;
        this.mVideoOperateView = videeop;
        this.mOnCCLiveChatListener = chatListener;
    }

    @Override
    public View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout params on the XML root are not applied here.
        return LayoutInflater.from(getContext()).inflate(R.layout.bangxue_fragment_cclivevideo, null);
    }

    @Override
    public void onDestroy() {
        // The controller is notified and detached first. Then the Surface and texture this
        // fragment kept alive are released, and the slide drawing is cleared.
        if (this.mLiveVideoController != null) {
            mLiveVideoController.onViweDestroy();
            mLiveVideoController.detachView(this);
        }
        if (this.mVideoSurface != null) {
            mVideoSurface.release();
        }
        if (this.mSurfaceTexture != null) {
            mSurfaceTexture.release();
        }
        if (mDocViewGx != null) {
            mDocViewGx.clearDrawInfo();
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        mDocViewGx = findView(R.id.view_doc);
        //直播容器
        mTopViewContainer = findView(R.id.cc_live_videocontainer);
        mBg = findView(R.id.view_bg);
        //rtcview
        mRtcView = findView(R.id.cc_live_rtc_layout);
        mPrepareOrEndTip = findView(R.id.view_prepare_or_end_tip);
        mTipLayout = findView(R.id.view_prepare_or_end_tiplayout);
        mTipImg = findView(R.id.view_prepare_or_end_tipimg);
        // The remote RTC render is taken from the RTC view so setVideoViewPosition can put it in
        // place of the TextureView.
        mRemoteRenderView = mRtcView.getRemoteRender();
        //直播view
        mGSViedoView = mCCLiveDragView.getVideoView();
        //小窗口容器
        mDragViewContainer = mCCLiveDragView.getViewContainer();

        mControlLayout = findView(R.id.video_live_root);
    }

    @Override
    public void setListener() {
        findView(R.id.cc_live_click_bg).setOnClickListener(this);
        //录屏page兼容性处理
        mGSViedoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Only acts while the fragment is attached and the activity is not finishing. A
                // null activity also passes this check.
                if ( CCLiveViedoFragment.this.isAdded()&& (CCLiveViedoFragment.this.getActivity()==null||!CCLiveViedoFragment.this.getActivity().isFinishing())) {
                    Logger.e("-------------onSurfaceTextureAvailable    " + (surface == mSurfaceTexture));
                    // On a later re-show, the saved texture is put back into the view so the
                    // existing mVideoSurface keeps rendering. On the first show, the Surface is
                    // built from the new texture. Either way the controller is told the surface is
                    // ready.
                    if (mSurfaceTexture != null) {
                        mGSViedoView.setSurfaceTexture(mSurfaceTexture);
                    } else {
                        mSurfaceTexture = surface;
                        mVideoSurface = new Surface(mSurfaceTexture);
                    }
                    mLiveVideoController.surfaceReady();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                Logger.e("-------------onSurfaceTextureDestroyed     " + (surface == mSurfaceTexture));
                // Returning false tells TextureView not to release the texture itself. The texture
                // is stored so it can be reattached in onSurfaceTextureAvailable, and it is
                // released in onDestroy.
                mSurfaceTexture = surface;
                mLiveVideoController.onSurfaceDestory();
                return false;

            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        //监听视频宽高，适配ppt
        mGSViedoView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Runs on every layout pass of the video view, for example after it moves between
                // containers or after a rotation, so the controller can recheck the video size
                // against the slides.
                mLiveVideoController.checkVideoSize();
            }
        });
        // For live playback there is no seeking: duration and position report 0 and sliding is
        // refused. Only whether gestures are enabled is left to the controller.
        mControlLayout.setVideoControlListener(new VideoSlideControlView.VideoControlListener() {

            @Override
            public long getDuration() {
                return 0;
            }

            @Override
            public long getNowPosition() {
                return 0;
            }

            @Override
            public boolean isControlEnable() {
                return mLiveVideoController.isControlEnable();
            }

            @Override
            public boolean isCanSlidePosition() {
                return false;
            }

            @Override
            public void setVideoPosition(long d) {

            }
        });
    }

    @Override
    public void initOthers() {
        // Order matters: the display and this view are attached before the chat listener is set.
        // The operate view then sends its button actions straight to the controller, which acts as
        // its listener.
        mLiveVideoController = new CCLiveVideoController();
        mLiveVideoController.attachDisplay(new AndroidDisplay(getContext()));
        mLiveVideoController.attachView(this);
        mLiveVideoController.setChatListener(mOnCCLiveChatListener);
        //绑定界面操作view
        mVideoOperateView.setIsLive(true);
        mVideoOperateView.setVideoOperateListener(mLiveVideoController);
    }

    @Override
    public void onResume() {
        mLiveVideoController.onViewResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (this.mLiveVideoController != null) {
            mLiveVideoController.onViewPause();
        }
        super.onPause();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait maps to leaving full screen and landscape to entering it. Any other orientation
        // value changes nothing.
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            mLiveVideoController.onFullScreenChange(false);
        }else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            mLiveVideoController.onFullScreenChange(true);
        }
    }

    @Override
    public boolean onBackPressed() {
        // The controller decides whether the back press is consumed, for example by showing the
        // back tip dialog.
        return mLiveVideoController.onBackPressed();
    }

    @Override
    public void showMessage(String message) {
        CustomToast.makeText(message, Toast.LENGTH_SHORT);
    }

    @Override
    public void closeActivity() {
        getActivity().finish();
    }

    @Override
    public void showBg(boolean isshow) {
        if (isshow) {
            mBg.setVisibility(View.VISIBLE);
        }else {
            mBg.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearVideo() {
        if (mDocViewGx != null) {
            mDocViewGx.clearDrawInfo();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cc_live_click_bg) {
            // A tap on the background layer toggles the operate layout through the controller.
            // Every click is also reported to the analytics helper.
            mLiveVideoController.onOperateLayoutClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showLineChange() {
        // Created only once. Line data and the initial selection of index 0 are set only at
        // creation, so later calls re-show the same dialog with its last selection.
        if (mLineChangeDialog == null) {
            mLineChangeDialog = new CCLineChangeDialog(getContext());
            mLineChangeDialog.setIdsData(mLiveVideoController.getIdcData());
            mLineChangeDialog.setOnLineChange(mLiveVideoController);
            mLineChangeDialog.setSelectIds(0);
        }
        mLineChangeDialog.show();
    }

    @Override
    public void setLineInfo(String lineinfo) {
        mVideoOperateView.setNowLineInfo(lineinfo);
    }

    @Override
    public void setOnLineUsers(String userNumContent) {
        mVideoOperateView.setOnLineUsersContent(userNumContent);
    }

    @Override
    public void setShowLockScreenBtn(boolean isShow) {
        mVideoOperateView.setShowLockScreenBtn(isShow);
    }

    @Override
    public void setLockImgShowRes(boolean isLocked) {
        mVideoOperateView.setLockImgShowRes(isLocked);
    }

    @Override
    public void changeFullScreenStatus() {
        int currentOrientation = getActivity().getRequestedOrientation();
        // If the requested orientation is PORTRAIT or SENSOR_PORTRAIT, the screen switches to
        // SENSOR_LANDSCAPE. Any other value, including unspecified, switches to SENSOR_PORTRAIT.
        // The resulting rotation reaches onConfigurationChanged if the activity handles that
        // change itself.
        int orientation = (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || currentOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        getActivity().setRequestedOrientation(orientation);
    }

    @Override
    public boolean isRtcViewVisiable() {
        return mRtcView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showRTCView(boolean isShow) {
        // Visibility and the RTC operate layout are switched together, so hiding the view also
        // hides its controls.
        mRtcView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mRtcView.setShowOperateLayout(isShow);
    }

    @Override
    public void setVideoViewPosition(boolean isVideoOnTop, boolean isDoRtc) {
        Logger.e("-----------------onAnimationEnd:");
        // Both containers are emptied first because a view can only have one parent, and adding
        // one that is still attached throws IllegalStateException. The video view is the
        // TextureView, or the RTC remote render during RTC. With isVideoOnTop, video goes to the
        // main container and slides to the small window; otherwise the two are swapped.
        mTopViewContainer.removeAllViews();
        mDragViewContainer.removeAllViews();
        View videoView = mGSViedoView;
        mRtcView.setAttchRemoteRender(!isDoRtc);
        mRtcView.setShowRemoteRender(isDoRtc);
        if (isDoRtc) {
            videoView = mRtcView.getRemoteRender();
        }
        mTopViewContainer.addView(isVideoOnTop ? videoView : mDocViewGx);
        mDragViewContainer.addView(isVideoOnTop ? mDocViewGx : videoView);
    }

    @Override
    public void closeRTC() {
        mRtcView.closeRTC();
    }

    @Override
    public void showNoPermissionTip() {
        // Any earlier dialog is dismissed and dropped, so a fresh dialog is built on every call.
        // The left button does nothing, and the right button is passed to the controller.
        if (mPermissionDialog != null) {
            if (mPermissionDialog.isShowing()) {
                mPermissionDialog.dismiss();
            }
            mPermissionDialog = null;
        }
        if (mPermissionDialog == null) {
            mPermissionDialog = new CCLiveCheckPermissionDialog(getActivity());
        }
        mPermissionDialog.setLiveCheckPermissionDialogListener(new CCLiveCheckPermissionDialog.LiveCheckPermissionDialogListener() {
            @Override
            public void onLeftBtnClick() {

            }
            @Override
            public void onRightBtnClick() {
                mLiveVideoController.clickGoSetting();
            }
        });
        mPermissionDialog.show();
    }

    @Override
    public void gotoSettingActivity() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From GINGERBREAD on, the app's details settings page is opened. The FROYO-and-earlier
        // branch uses the legacy settings class and extra instead. Between them the two branches
        // cover every API level, and NEW_TASK is set in both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getActivity().getPackageName());
        }
        getActivity().startActivity(intent);
    }

    @Override
    public void setRTCImgRes(boolean isUserInOperate) {
        mVideoOperateView.setRTCImgRes(isUserInOperate);
    }

    @Override
    public void showRTCOperateLayout() {
        mRtcView.setShowOperateLayout(true);
    }

    @Override
    public FragmentActivity getNowActivity() {
        return getActivity();
    }

    @Override
    public void showBackTipDialog(String adviceUrl, String satisfiedUrl) {
        // Rebuilt on every call so the current advice and satisfaction URLs are used. The three
        // buttons go to the controller, and touching outside closes the dialog.
        if (mBackTipDialog != null) {
            if (mBackTipDialog.isShowing()) {
                mBackTipDialog.dismiss();
            }
            mBackTipDialog = null;
        }
        mBackTipDialog = new CCLiveBackTipDialog(getActivity());
        mBackTipDialog.setBackTipInfo(adviceUrl, satisfiedUrl);
        mBackTipDialog.setLiveBackTipDialogListener(new CCLiveBackTipDialog.LiveBackTipDialogListener() {
            @Override
            public void onOutClick() {
                mLiveVideoController.clickOut();
            }

            @Override
            public void onAdviceClick(String webUrl) {
                mLiveVideoController.clickAdvice(webUrl);
            }

            @Override
            public void onSatisfiedClick(String webUrl) {
                mLiveVideoController.clickSatisfied(webUrl);
            }
        });
        //点击弹框外部收起dialog
        mBackTipDialog.setCanceledOnTouchOutside(true);
        mBackTipDialog.show();
    }

    @Override
    public void showExceptionTip(String expInfo) {
        // The old tip is dismissed even when the activity is gone. In that case no new tip is
        // built and the method returns early.
        if (mExceptionTip != null) {
            if (mExceptionTip.isShowing()) {
                mExceptionTip.dismiss();
            }
        }
        //界面已销毁时不再弹出
        if (getActivity() == null) {
            return;
        }
        mExceptionTip = null;
        mExceptionTip = new CCLiveTipDialog(getActivity());
        mExceptionTip.setTipContent(expInfo);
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
        //异常对话框不可取消
        mExceptionTip.setCancelable(false);
        mExceptionTip.setCanceledOnTouchOutside(false);
        mExceptionTip.show();
    }

    @Override
    public boolean isViewValid() {
        // Attachment to an activity is the only test the controller gets for whether the view can
        // still be updated.
        return this.isAdded();
    }

    @Override
    public void setFullImgRes(boolean isFullScreen) {
        mVideoOperateView.setFullImgRes(isFullScreen);
        mRtcView.setFullScreenStatus(isFullScreen);
    }

    @Override
    public void restVideoViewSize(int videoWidth, int videoHeight) {
        // The TextureView is resized from the stream's width and height.
        VideoUtil.scaleVideoSize(mGSViedoView, videoWidth, videoHeight);
    }

    @Override
    public void setIsHaveShare(boolean isHasShare) {
        mVideoOperateView.setIsHaveShare(isHasShare);
    }

    @Override
    public void setIsHaveGoods(boolean isHaveGoods) {
        mVideoOperateView.setIsHaveGoods(isHaveGoods);
    }

    @Override
    public void setBarrageInfo(ArrayList<String> info) {//展示弹幕信息
        // Barrage lines go to the operate view, and also to the host activity when it is
        // BXCCLiveOrPlayBackActivity.
        mVideoOperateView.addBarrageInfo(info);
        if (getActivity() instanceof BXCCLiveOrPlayBackActivity) {
            ((BXCCLiveOrPlayBackActivity) getActivity()).haveReceiveBroadcast(info);
        }
    }

    @Override
    public Surface getVideoSurface() {
        // Returns null before the first texture becomes available.
        return mVideoSurface;
    }

    @Override
    public DocView getVideoDocView() {
        return mDocViewGx;
    }

    @Override
    public void setShowDragViewImgRes(boolean isShowing) {
        mVideoOperateView.setShowDragViewImgRes(isShowing);
    }

    @Override
    public void showOperateLayout(boolean isShow) {
        mVideoOperateView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLivePlayStatusTip(boolean isShow, boolean isEnd) {
        // isShow only controls visibility. isEnd picks the "ended" image and text, and otherwise
        // picks the "not started" ones.
        mTipLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        //结束或者没有开始的提示
        mTipImg.setImageResource(isEnd ? R.mipmap.kyxt_live_end : R.mipmap.kyxt_live_nostart);
        mPrepareOrEndTip.setText(isEnd ? R.string.bangxue_cclive_end_tip : R.string.bangxue_cclive_notbegin_tip);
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
    public void setShowOperateLayout(boolean isShowTop, boolean isShowRight, boolean isShowBottom) {
        // The controller's three flags are passed on with false as the leading argument every
        // time.
        mVideoOperateView.setShowOperateLayout(false,isShowTop,isShowRight,isShowBottom);
    }

    @Override
    public boolean isInFullScreen() {
        int currentOrientation = getActivity().getRequestedOrientation();
        // Full screen is judged from the requested orientation, not the actual one. Anything other
        // than PORTRAIT or SENSOR_PORTRAIT counts as full screen, including unspecified.
        return !(currentOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || currentOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void changePageStatus(BaseCallBack.State state) {

    }

    @Override
    public String setUmengAnalize() {
        return null;
    }

}
