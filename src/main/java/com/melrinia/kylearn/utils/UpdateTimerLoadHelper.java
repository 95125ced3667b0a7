/*
 * Tracks the running study-room session on the device. A singleton holds the elapsed time, the
 * room and record ids and the latest server state, while a TimerUtils heartbeat sends UPDATESTATUS
 * to a main-thread Handler once per second. Each tick adds a second, ends the session after two
 * failed reports in a row or after twelve hours, reports to the server whenever the configured
 * interval has passed, and hands the new time to the ChangeStatusListener. reSetData loads a
 * session from a server bean, clearLearningState wipes it, and login changes arriving over
 * EventBus stop the timer.
 */
package com.melrinia.kylearn.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kylearn.Constant;
import com.melrinia.kylearn.R;
import com.melrinia.kylearn.model.LearnStudyLearningBean;
import com.melrinia.kylearn.model.httpinterface.InterfaceResponseBaseT;
import com.melrinia.kylearn.ui.dialog.RoomLearningStateDialogFragment;
import com.melrinia.kylearn.ui.ilistenter.ChangeStatusListener;
import com.melrinia.kylearn.ui.manager.FloatManager;
import com.melrinia.kywidgetlib.CustomToast;
import com.daldaza.BaseApplication;
import com.daldaza.util.Utility;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateTimerLoadHelper {
    /**
     * The message code the heartbeat must be started with. Messages with any other code are
     * ignored.
     */
    public static final int UPDATESTATUS = 10001;
    private static volatile UpdateTimerLoadHelper helper;
    private Context context;
    public Boolean isManage = false;
    //startTime
    public Long startLearnTime = 0L;
    //end暂停
    public Long pendingTime = 0L;
    public String censorword="";
    //学习到现在的时间
    private Long timeTag = 0L;
    /**
     * The timeTag value at the last interval report. The next report fires when timeTag equals
     * this value plus the interval in milliseconds.
     */
    public Long timeLastTag = 0L;

    //判断是否在自习状态
    public Boolean isStudayRoom = false;

    public Boolean isLeaning = false;
    public int avg = 0;
    public int currentLeaningTime = 0;
    public Long totalLeaningTime = 0L;
    public String roomId = "";
    public String recordId = "";
    public LearnStudyLearningBean learnStudyLearningBean = null;
    /**
     * Counts failed interval reports in a row. A successful reply sets it back to 0.
     */
    public int failInterval = 0;
    //计时心跳器
    private TimerUtils timerUtils;

    /**
     * mHandler is a field initializer, so it exists before this body runs and TimerUtils gets a
     * non-null Handler. Registering here means the singleton receives login events for the rest of
     * its life.
     */
    private UpdateTimerLoadHelper(Context context) {
        this.context = context;
        timerUtils = new TimerUtils(mHandler);
        EventBus.getDefault().register(this);
    }

    public static UpdateTimerLoadHelper getInstance(Context context) {
        if (helper == null) {
            synchronized (UpdateTimerLoadHelper.class) {
                if (helper == null) {
                    // Only the application context is kept, so the singleton does not hold on to
                    // an Activity.
                    helper = new UpdateTimerLoadHelper(context.getApplicationContext());
                }
            }
        }
        return helper;
    }

    public TimerUtils getTimerUtils() {
        return timerUtils;
    }

    /**
     * Tied to the main looper, so the dialog, toast and listener work below runs on the UI thread
     * even though TimerUtils fires on a timer thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == UPDATESTATUS) {
                    //更新数据
                    timeTag = timeTag + 1000L;

                    // After two failed heartbeats in a row the session ends with sub_state 3 and
                    // dialog type 1. Without an Activity, or with the app in the background,
                    // nothing is cleared and the check repeats on every later tick.
                    if (failInterval >= 2) {
                        Activity mActivity = ArouterTurn.getAppService().getWeakActivity();
                        if (mActivity != null) {
                            if (Utility.isAppOnForeground(BaseApplication.getContext())) {
                                // Passing a null callback means a failure of this end request is
                                // silently dropped. clearLearningState zeroes timeTag and the
                                // bean, so the checks below do not fire again on this tick, and
                                // the listener receives 0.
                                SyncDataHelper.getInstance().updateupLoadEndData(roomId, 3, null);
                                clearLearningState();
                                RoomLearningStateDialogFragment examCenterdialog = new RoomLearningStateDialogFragment(1);
                                // A fragment that has only just been constructed is not resumed,
                                // so show is reached whenever this branch runs.
                                if (!examCenterdialog.isResumed()) {
                                    examCenterdialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), "RoomLearningStateDialogFragment");
                                }
                            }
                        }
                    }
                    // 12 × 60 × 60 × 1000 is 43,200,000 ms, or twelve hours of study. Past that
                    // point the session ends with dialog type 2.
                    if (timeTag >= 12 * 60 * 60 * 1000L) {
                        Activity mActivity = ArouterTurn.getAppService().getWeakActivity();
                        if (mActivity != null) {
                            if (Utility.isAppOnForeground(BaseApplication.getContext())) {
                                SyncDataHelper.getInstance().updateupLoadEndData(roomId, 3, null);
                                clearLearningState();
                                RoomLearningStateDialogFragment examCenterdialog = new RoomLearningStateDialogFragment(2);
                                if (!examCenterdialog.isResumed()) {
                                    examCenterdialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), "RoomLearningStateDialogFragment");
                                }
                            }
                        }
                    }
                    if (learnStudyLearningBean != null && learnStudyLearningBean.getInterval() > 0) {
                        // The times must match exactly. With an interval of 60 and timeLastTag 0,
                        // reports fire at timeTag 60000, then 120000, and so on. Values given to
                        // reSetData must keep timeTag minus timeLastTag a multiple of 1000, or
                        // this never matches.
                        if (timeTag == timeLastTag + learnStudyLearningBean.getInterval() * 1000) {
                            timeLastTag = timeTag;
                            if (BaseHttpClient.isNetworkAvailable()) {
                                // The interval is sent in seconds, and totaltimers is the elapsed
                                // time in seconds, so a timeTag of 120000 sends totaltimers=120.
                                BaseHttpClient.get(getClass().getSimpleName(), new Constant().STUDYROOM_INFO_INTERVAL + "sid=" + roomId + "&timers=" + learnStudyLearningBean.getInterval() + "&totaltimers=" + timeTag / 1000 + "&recordid=" + recordId + "&wakeup= 1", new HttpLoadListener<InterfaceResponseBaseT<LearnStudyLearningBean>>() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onFinish() {
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, InterfaceResponseBaseT<LearnStudyLearningBean> data) {
                                        if (data == null || data.res == null) {
                                            return;
                                        }
                                        // The reply replaces the bean, so the server can change
                                        // the next interval.
                                        UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).learnStudyLearningBean = data.res;
                                        failInterval = 0;
                                    }

                                    @Override
                                    public void onFailure(String code, String message) {
                                        super.onFailure(code, message);
                                        // Each failure moves the count toward the two-failure
                                        // cutoff. Whether a toast is shown depends on
                                        // getIsShowErrorTip.
                                        failInterval = failInterval + 1;
                                        if (!TextUtils.isEmpty(message)) {
                                            if (getIsShowErrorTip()) {
                                                CustomToast.makeText(code + ":" + message, Toast.LENGTH_SHORT);
                                            }
                                        } else {
                                            if (getIsShowErrorTip()) {
                                                CustomToast.makeText(R.string.kylearn_studyroom_network_bad, Toast.LENGTH_SHORT);
                                            }
                                        }
                                    }
                                });
                            } else {
                                // With no network, the tick counts as a failure and always shows
                                // the network toast, without sending a request.
                                failInterval = failInterval + 1;
                                CustomToast.makeText(R.string.kylearn_studyroom_network_bad, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                    // Called on every tick, with 0 after the session was cleared in this tick. A
                    // null listener throws here, and the catch below absorbs it.
                    changeStatusListener.onChangeTime(timeTag);
                }
            } catch (Exception e) {
                // The exception is only printed, so the timer keeps ticking after a failed tick.
                e.printStackTrace();
            }
        }
    };

    public Handler getHandler() {
        return mHandler;
    }

    public Long getTimeTag() {
        return timeTag;
    }

    public void setTimeTag(Long timeTag) {
        this.timeTag = timeTag;
    }

    private ChangeStatusListener changeStatusListener;

    public void setChangeStatusListener(ChangeStatusListener changeStatusListener) {
        this.changeStatusListener = changeStatusListener;
    }

    /**
     * 学习中登录或退出
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnLoginChangedEvent changeEvent) {
        // A null event is ignored.
        if (changeEvent == null) {
            return;
        }
        // Only the floating view, the timer and timeTag are reset. isLeaning, the ids and the bean
        // keep their values, unlike in clearLearningState.
        if (changeEvent.isLoginChanged) {
            FloatManager.getInstance(BaseApplication.getContext()).removeView();
            getInstance(BaseApplication.getContext()).getTimerUtils().stopTimer();
            timeTag = 0L;
        }
    }

    /**
     * 清除学习状态
     */
    public void clearLearningState() {
        // getInstance returns this same singleton once it exists, so these lines write to this
        // object's own fields.
        getInstance(BaseApplication.getContext()).isLeaning = false;
        getInstance(BaseApplication.getContext()).getTimerUtils().stopTimer();
        // roomId, recordId and the listener are left unchanged.
        getInstance(BaseApplication.getContext()).setTimeTag(0l);
        getInstance(BaseApplication.getContext()).timeLastTag = 0L;
        getInstance(BaseApplication.getContext()).startLearnTime = 0L;
        getInstance(BaseApplication.getContext()).pendingTime = 0L;
        getInstance(BaseApplication.getContext()).failInterval = 0;
        getInstance(BaseApplication.getContext()).learnStudyLearningBean=null;

    }

    /**
     * 重置
     */
    public void reSetData(Long totaltimers ,Long time,LearnStudyLearningBean learnStudyLearningBean) {
        // This does not start the timer; the caller must still start timerUtils with UPDATESTATUS.
        getInstance(BaseApplication.getContext()).isLeaning = true;
        getInstance(BaseApplication.getContext()).setTimeTag(totaltimers);
        // The server start time is in seconds and is turned into milliseconds: 1000 becomes
        // 1,000,000.
        getInstance(BaseApplication.getContext()).startLearnTime =  learnStudyLearningBean. getStart_time()*1000l;
        getInstance(BaseApplication.getContext()).timeLastTag = time ;
        getInstance(BaseApplication.getContext()).roomId =  learnStudyLearningBean. getSid();
        getInstance(BaseApplication.getContext()).recordId = learnStudyLearningBean. getRecord_id();
        // The set length is stored in whole minutes: 1800 seconds gives 30 and 90 gives 1.
        getInstance(BaseApplication.getContext()).currentLeaningTime = (int) (learnStudyLearningBean.getSet_seconds() / 60);
        getInstance(BaseApplication.getContext()).learnStudyLearningBean=learnStudyLearningBean;
    }
}
