/*
 * Runs the mic-link (RTC) flow of a live class as a three-state machine: NORMAL, WAITFOR_CONCECT
 * and ALREADY_CONCECTED. Button clicks call the live SDK, and the SDK answers through the
 * RtcClientListener callbacks, which are posted to a main-thread Handler before they touch the
 * view. Every assignment to mNowRtcStatus is followed by handleRtcNowStatus, which redraws the tip
 * and button and broadcasts the status on the bus. Once connected, a one-second Timer shows the
 * elapsed time and watches the network; if the network stays down for 10 seconds, a second task on
 * the same Timer hangs up. attachView must run first, because it creates the Handler and sets up
 * the renders; detachView cancels the timers, closes audio and releases EGL.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.manager.AppRTCAudioManager;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.viewaction.CCLiveRtcAction;
import com.tortavex.xue.presenter.viewcallback.CCLiveRtcCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.rtc.RtcClient;
import com.melrinia.kywidgetlib.Logger;
import com.daldaza.util.Utility;
import com.garrora.statistics.GAHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Timer;
import java.util.TimerTask;

import org.webrtc.EglBase;

public class CCLiveRtcController extends BaseController<CCLiveRtcCallBack> implements CCLiveRtcAction,RtcClient.RtcClientListener {

    /**
     * View callback stored in attachView; it supplies the renders and receives every tip, button
     * and toast update.
     */
    private CCLiveRtcCallBack mCCLiveRtcCallBack;
    /**
     * Holds one of the three STATUS_ constants below; operateBtnClick uses it to decide what a
     * click means.
     */
    private int mNowRtcStatus = STATUS_NORMAL;
    /**
     * 当前连麦状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CCLiveRtcOperateStatus{}
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_WAITFOR_CONCECT = 1;
    public static final int STATUS_ALREADY_CONCECTED = 2;
    /**
     * Last allow flag received in onAllowSpeakStatus.
     */
    private boolean mIsAllowRtc;

    /**
     * Created on each entry into speaking; closed and nulled on disconnect, on error or on detach.
     */
    private AppRTCAudioManager mAudioManager = null;
    /**
     * SDK callbacks and Timer ticks arrive off the main thread, so each one is posted through this
     * main-looper Handler.
     */
    private Handler mHandlerInMainLooper;
    /**
     * One Timer thread shared by the per-second counter task and the 10-second hangup task; it is
     * created lazily in startCmTimer.
     */
    private Timer cmTimer;
    private TimerTask cmTimerTask;
    /**
     * Elapsed seconds since the connection, reset to 0 in startCmTimer.
     */
    private int cmCount;
    //检测网络断掉10秒，自动挂断
    private TimerTask cm10sTimerTask;
    /**
     * Kept so that detachView can release the EGL context that the local render was initialised
     * with.
     */
    private EglBase mRootEglBase;

    @Override
    public void attachView(CCLiveRtcCallBack ccLiveRtcCallBack) {
        mCCLiveRtcCallBack = ccLiveRtcCallBack;
        TBusManager.getBus().register(this);

        // The Handler must exist before the SDK can deliver callbacks, and mCCLiveRtcCallBack must
        // be set before initRtc reads the renders from it.
        initHandler();
        initRtc();
    }
    private void initHandler(){
        mHandlerInMainLooper = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }
    private void initRtc(){
        final EglBase rootEglBase = EglBase.create();
        mRootEglBase = rootEglBase;

        mCCLiveRtcCallBack.getLocalRender().init(rootEglBase.getEglBaseContext(), null);
        mCCLiveRtcCallBack.getLocalRender().setMirror(true);
        mCCLiveRtcCallBack.getLocalRender().setZOrderMediaOverlay(true);

        // Registers this object as the SDK's RTC listener; the same remote render is passed for
        // both render arguments.
        DWLive.getInstance().setRtcClientParameters(this, mCCLiveRtcCallBack.getRemoteRender(), mCCLiveRtcCallBack.getRemoteRender());
    }

    @Override
    public void detachView(CCLiveRtcCallBack ccLiveRtcCallBack) {
        // The 10-second task is cancelled and nulled first; cancelling cmTimer then drops any task
        // still scheduled on it.
        cancel10sTimerTask();
        if (cmTimer != null) {
            cmTimer.cancel();
            cmTimer = null;
        }
        if (mAudioManager != null) {
            mAudioManager.close();
            mAudioManager = null;
        }
        if (mRootEglBase != null) {
            mRootEglBase.release();
            mRootEglBase = null;
        }
        // Drops queued runnables so that no late SDK callback or tick runs against a detached
        // view.
        mHandlerInMainLooper.removeCallbacksAndMessages(null);
        TBusManager.getBus().unregister(this);
    }

    @Override
    public void attachDisplay(AndroidDisplay display) {
        this.display = display;
    }

    @Override
    public void operateBtnClick() {
        switch (mNowRtcStatus){
            case STATUS_NORMAL:
                doStartRtc();
                break;
            case STATUS_WAITFOR_CONCECT:
                doCancleRtcRequest();
                break;
            case STATUS_ALREADY_CONCECTED:
                doHangupRtc();
                break;
        }
        // In the connected case doHangupRtc leaves the status at ALREADY_CONCECTED, so the UI only
        // resets when handleOnRtcStop runs, for example from onDisconnectSpeak.
        handleRtcNowStatus();
    }

    @Override
    public void closeRTC() {
        // The SDK is told to disconnect when connected, and a pending request is withdrawn,
        // before the state resets to NORMAL.
        if(mNowRtcStatus == STATUS_ALREADY_CONCECTED){
            DWLive.getInstance().disConnectSpeak();
        } else if(mNowRtcStatus == STATUS_WAITFOR_CONCECT){
            DWLive.getInstance().disConnectApplySpeak();
        }
        handleOnRtcStop();
    }

    /**
     * 申请连麦
     */
    private void doStartRtc(){
        GAHelper.sendEvent(GAHelper.ga_event_category_live,GAHelper.ga_event_action_live_connect,"start");
        // The status is set and drawn before the SDK request, so the button already reads as
        // cancel while the request is pending.
        mNowRtcStatus = STATUS_WAITFOR_CONCECT;
        handleRtcNowStatus();
        DWLive.getInstance().startRtcConnect();
    }

    /**
     * 取消连麦申请
     */
    private void doCancleRtcRequest(){
        GAHelper.sendEvent(GAHelper.ga_event_category_live,GAHelper.ga_event_action_live_connect,"interrupt");
        DWLive.getInstance().disConnectApplySpeak();
        mNowRtcStatus = STATUS_NORMAL;
        handleOnRtcStop();
    }

    /**
     * 挂机,只有在连麦成功时才会
     */
    private void doHangupRtc(){
        GAHelper.sendEvent(GAHelper.ga_event_category_live,GAHelper.ga_event_action_live_connect,"off");
        // Leaves mNowRtcStatus unchanged; the return to NORMAL comes through the SDK's disconnect
        // callback.
        DWLive.getInstance().disConnectSpeak();
    }

    /**
     * Maps the status to tip text, button text and button background. The defaults match NORMAL,
     * so any other value is drawn as NORMAL. Only the connected state marks the tip as a counter.
     */
    private void handleRtcNowStatus() {
        int tipResId = R.string.bangxue_cclive_rtc_tip;
        int operateResId = R.string.bangxue_cclive_applyrtc;
        int bgResId = R.drawable.bangxue_cclive_rtcbtn_pre_bg;
        boolean isTipCounter = false;
        switch (mNowRtcStatus) {
            case STATUS_NORMAL:
                isTipCounter = false;
                tipResId = R.string.bangxue_cclive_rtc_tip;
                operateResId = R.string.bangxue_cclive_applyrtc;
                bgResId = R.drawable.bangxue_cclive_rtcbtn_pre_bg;
                break;
            case STATUS_WAITFOR_CONCECT:
                isTipCounter = false;
                tipResId = R.string.bangxue_cclive_rtc_alreadyapply_tip;
                operateResId = R.string.bangxue_cclive_canclertc;
                bgResId = R.drawable.bangxue_cclive_rtcbtn_send_bg;
                break;
            case STATUS_ALREADY_CONCECTED:
                isTipCounter = true;
                tipResId = R.string.bangxue_cclive_rtc_time_tip;
                operateResId = R.string.bangxue_cclive_hunguprtc;
                bgResId = R.drawable.bangxue_cclive_rtcbtn_accept_bg;
                break;
        }
        mCCLiveRtcCallBack.setRtcTipContent(display.getString(tipResId), isTipCounter);
        mCCLiveRtcCallBack.setRtcOperateBtnContent(display.getString(operateResId), bgResId);
        // Posts a bus message with what 2008 and the current status in arg1, so other subscribers
        // can follow the state.
        Message msg = Message.obtain();
        msg.what = 2008;
        msg.arg1 = mNowRtcStatus;
        TBusManager.getBus().post(msg);
    }

    /**
         * 是否允许连麦,或者允许说话
         */
    @Override
    public void onAllowSpeakStatus(final boolean allow) {
        Logger.e("------------onAllowSpeakStatus:"+allow);
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // A repeated allow=true while already connected is ignored. Otherwise the message
                // posted is 2004 for allow and 2005 for deny.
                if(allow){
                    if(mNowRtcStatus == STATUS_ALREADY_CONCECTED) return;
                }
                Message msg = Message.obtain();
                msg.what = allow ? 2004 : 2005;
                TBusManager.getBus().post(msg);
                mIsAllowRtc = allow;
                //非可连麦状态下,设置显示将连麦按钮状态回复正常
                if(!allow) handleOnRtcStop();
            }
        });
    }

    @Override
    public void onEnterSpeak(boolean isSupportRtcBitRate, boolean isAttach, String rtcInfo) {
        Logger.e("------------onEnterSpeak:"+rtcInfo);
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Ignores a duplicate enter once connected, so a second audio manager and a second
                // timer are not created.
                if(mNowRtcStatus == STATUS_ALREADY_CONCECTED) return;
                mCCLiveRtcCallBack.setShowLocalRender(false);
                mCCLiveRtcCallBack.setShowRemoteRender(false);
                mAudioManager = AppRTCAudioManager.create(display.getContext(), null);//语音
                mAudioManager.init();
                // Set before handleRtcNowStatus, so the button switches to hang-up and the tip
                // switches to the timer text.
                mNowRtcStatus = STATUS_ALREADY_CONCECTED;
                //去除本地流覆盖
                DWLive.getInstance().removeLocalRender();
                handleRtcNowStatus();
                //开始计时
                startCmTimer();

                Message msg = Message.obtain();
                msg.what = 2006;
                TBusManager.getBus().post(msg);
            }
        });
    }

    @Override
    public void onDisconnectSpeak() {
        Logger.e("------------onDisconnectSpeak:   "+mNowRtcStatus);
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mAudioManager != null) {
                    mAudioManager.close();
                    mAudioManager = null;
                }
                handleOnRtcStop();
            }
        });
    }

    @Override
    public void onSpeakError(final Exception e) {
        Logger.e("------------onSpeakError:"+(e == null ? null : e.getMessage()));
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // A null exception yields only the prefix text.
                String msg = "连麦异常:" + (e == null ? "" : e.getLocalizedMessage());
                mCCLiveRtcCallBack.showToastMessage(msg);
                if (mAudioManager != null) {
                    mAudioManager.close();
                    mAudioManager = null;
                }
                handleOnRtcStop();
            }
        });
    }

    @Override
    public void onCameraOpen(int width, int height) {
        Logger.e("------------onCameraOpen:"+width+"   :"+height);
    }

    private void runOnUIThread(Runnable runnable){
        // A null runnable is ignored; runnables are always posted, even from the main thread, so
        // they run later and never inline.
        if(runnable == null) return;
        mHandlerInMainLooper.post(runnable);
    }
    private void handleOnRtcStop() {
        DWLive.getInstance().closeCamera();
        // Checked before the reset to NORMAL below: renders are hidden and 2007 is posted only
        // when a connection is actually ending, while a cancelled request skips this.
        if(mNowRtcStatus == STATUS_ALREADY_CONCECTED) {
            mCCLiveRtcCallBack.setShowLocalRender(false);
            mCCLiveRtcCallBack.setShowRemoteRender(false);
            Message msg = Message.obtain();
            msg.what = 2007;
            TBusManager.getBus().post(msg);
        }
        stopCmTimer();
        cancel10sTimerTask();
        mNowRtcStatus = STATUS_NORMAL;
        handleRtcNowStatus();
        mCCLiveRtcCallBack.hideRtcView();
    }

    /**
     * Cancels only the task; the Timer thread and the field stay, and startCmTimer replaces the
     * task on the next connection.
     */
    private void stopCmTimer() {
        if(cmTimerTask != null){
            cmTimerTask.cancel();
        }
    }

    private void startCmTimer(){
        cmCount = 0;
        if(cmTimer == null){
            cmTimer = new Timer();
        }
        // A cancelled TimerTask cannot be scheduled again, so each call builds a fresh task and
        // cancels the old one.
        if(cmTimerTask != null){
            cmTimerTask.cancel();
        }

        cmTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // While connected, each tick shows the count and then increments it; an
                        // offline tick arms the one-shot hangup, and an online tick disarms it. In
                        // any other state the tick only redraws the status and disarms the hangup,
                        // while the task itself keeps firing.
                        if(mNowRtcStatus == STATUS_ALREADY_CONCECTED){
                            setCounterText(cmCount++);
                            //监测网络是否断了,或许可以用网络监听器去做
                            if(!Utility.isNetworkAvailable(display.getContext())){
                                start10sTimerTask();
                            }else{
                                cancel10sTimerTask();
                            }
                        }else{
                            handleRtcNowStatus();
                            cancel10sTimerTask();
                        }
                    }
                });
            }
        };
        // First tick immediately (showing 00:00), then every 1000 ms.
        cmTimer.schedule(cmTimerTask,0,1000);
    }
    /**
     * 显示计数器
     */
    public void setCounterText(int cmCount) {
        mCCLiveRtcCallBack.setRtcTipContent(formatTime(cmCount),true);
    }
    private String formatTime(int cmCount){
        // Appends mm:ss to the timer tip; for example, cmCount 75 gives 75/60 = 1 and 75%60 = 15,
        // which shows as "01:15".
        StringBuilder sb = new StringBuilder(display.getString(R.string.bangxue_cclive_rtc_time_tip));
        sb.append(addZero(cmCount / 60))
                .append(":")
                .append(addZero(cmCount % 60));
        return sb.toString();
    }
    private String addZero(int value) {
        // Pads single digits, so 5 becomes "05" and 10 stays "10"; minutes above 99 print with
        // three digits.
        if (value > 9) {
            return String.valueOf(value);
        } else {
            return String.valueOf("0" + value);
        }
    }

    /**
     * 断网10秒进行挂机操作
     */
    private void start10sTimerTask() {
        // Only one hangup can be pending, so consecutive offline ticks do not push the 10-second
        // deadline back.
        if(cm10sTimerTask != null) return;
        cm10sTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // handleOnRtcStop already stops the counter and cancels this task; the
                        // calls after it repeat that work.
                        DWLive.getInstance().disConnectSpeak();
                        handleOnRtcStop();
                        stopCmTimer();
                        cancel10sTimerTask();
                    }
                });
            }
        };
        // Runs once after 10,000 ms on cmTimer, so startCmTimer must have created the Timer first.
        cmTimer.schedule(cm10sTimerTask,10*1000);
    }
    private void cancel10sTimerTask() {
        if(cm10sTimerTask != null){
            cm10sTimerTask.cancel();
            // Nulling the field lets start10sTimerTask arm a new hangup later.
            cm10sTimerTask = null;
        }
    }
}
