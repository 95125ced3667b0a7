/*
 * Static helpers for the study room: they format learning hours and user counts, and keep the
 * on-screen state in step with the server as the app moves between foreground and background.
 * Shared state lives in the UpdateTimerLoadHelper singleton (room id, record id, timers, cached
 * LearnStudyLearningBean) and in the static dialog mFragment. getStudyRoomState polls the server
 * only while no bean is cached. uploadDataInterval fills that cache, after which
 * checkStudyRoomState takes its second, time-based branch. Network work runs through asynchronous
 * callbacks, which raise dialogs only when a current activity exists and the app is in the
 * foreground.
 */
package com.melrinia.kylearn.utils;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylearn.Constant;
import com.melrinia.kylearn.model.LearnStudyLearningBean;
import com.melrinia.kylearn.model.MessageBean;
import com.melrinia.kylearn.model.httpinterface.InterfaceResponseBaseT;
import com.melrinia.kylearn.ui.dialog.HomeLearningStateDialogFragment;
import com.melrinia.kylearn.ui.dialog.RoomLearnTimeStateDialogFragment;
import com.melrinia.kylearn.ui.manager.FloatManager;
import com.melrinia.kylearn.ui.studyroom.StudyRoomMainActivity;
import com.daldaza.BaseApplication;
import com.daldaza.util.Utility;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

/**
 * 用于自习室统一工具类
 */

public class LearnUtils {
    /**
     * Kept across calls so a repeated getStudyRoomState reuses the same home dialog and switches
     * its state instead of creating another.
     */
    private static HomeLearningStateDialogFragment mFragment;

    /**
     * 将秒数转换为小时,保留一位小数,不足6分钟返回0
     *
     * @param timeSeconds
     * @return
     */
    public static String getStudyRoomLearnHours(long timeSeconds) {
        StringBuilder builder = new StringBuilder();

        // Anything under 360 seconds, one tenth of an hour, prints as "0".
        if (timeSeconds < 360) {
            builder.append("0");
            return builder.toString();
        }

        // Whole hours, then tenths of an hour, truncated rather than rounded: 5400 s gives 1, and
        // 1800/360 = 5, so the result is "1.5"; 3599 s gives "0.9".
        builder.append(timeSeconds / 3600);
        builder.append(".");
        builder.append((timeSeconds % 3600) / 360);

        return builder.toString();
    }

    /**
     * 处理自习室用户人数
     *
     * @param num
     * @return
     */
    public static String getStudyRoomUserNum(int num) {
        StringBuilder builder = new StringBuilder();
        if (num < 1000) {
            builder.append(num);
            return builder.toString();
        }
        // From 1000 on, only the integer thousands are returned, with no suffix or decimal: 2500
        // gives "2", while 999 still gives "999".
        builder.append(num / 1000);

        return builder.toString();
    }

    /**
     * 检测自习室状态并弹出对应提示
     */
    public static void checkStudyRoomState() {
        //不在自习中就返回
        if (StudySharedPreference.getInstance().getStudyIsLearning() <= 0) {
            // Only a getStudyIsLearning value above zero counts as an active session; otherwise
            // nothing is checked.
            return;
        }
        final Long time = StudySharedPreference.getInstance().getNoticeSuffixSeconds();
        // First branch: the user is not inside the study room and no bean is cached, so the server
        // is asked for the state; only status 4 leads to the time dialog, shown in mode 0.
        if (!UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).isStudayRoom
                && UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).learnStudyLearningBean == null) {
            SyncDataHelper.getInstance().studyroomInfoStateData(new SyncDataHelper.ResponseStatus<LearnStudyLearningBean>() {
                @Override
                public void onSuccess(String requestUrl, LearnStudyLearningBean response) {
                    if (response.getStatus() == 4) {
                        Activity activity = ArouterTurn.getAppService().getWeakActivity();
                        if (activity != null && Utility.isAppOnForeground(BaseApplication.getContext())) {
                            RoomLearnTimeStateDialogFragment fragment = new RoomLearnTimeStateDialogFragment(response.getNotice_str(), response.getNotice_preifx_seconds(), response.getNotice_suffix_seconds()
                                    , response.getRecord_id(), 0);
                            if (!fragment.isResumed()) {
                                fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "RoomLearnTimeStateDialogFragment");
                            }
                        }

                    }
                }

                @Override
                public void onFailure(String result) {

                }
            });
        } else if (UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).learnStudyLearningBean != null
                && UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).getTimeTag() >= time) {
            // Second branch: a bean is cached and the elapsed time tag has reached the stored
            // notice suffix value; the returned status then decides between the time dialog and
            // ending the session.
            SyncDataHelper.getInstance().studyroomInfoStateData(new SyncDataHelper.ResponseStatus<LearnStudyLearningBean>() {
                @Override
                public void onSuccess(String requestUrl, LearnStudyLearningBean response) {
                    if (response.getStatus() == 4) {
                        // The floating window is removed before the mode 1 dialog appears, so the
                        // two are not on screen together.
                        FloatManager.getInstance(BaseApplication.getContext()).removeView();
                        Activity activity = ArouterTurn.getAppService().getWeakActivity();
                        if (activity != null && Utility.isAppOnForeground(BaseApplication.getContext())) {
                            RoomLearnTimeStateDialogFragment fragment = new RoomLearnTimeStateDialogFragment(response.getNotice_str(), response.getNotice_preifx_seconds(), response.getNotice_suffix_seconds()
                                    , response.getRecord_id(), 1);
                            if (!fragment.isResumed()) {
                                fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "RoomLearnTimeStateDialogFragment");
                            }
                        }
                    } else if (response.getStatus() == 2 || response.getStatus() == 3 || response.getStatus() == 5) {
                        //自习已结束,清理学习状态
                        FloatManager.getInstance(BaseApplication.getContext()).removeView();
                        // Learning state is cleared only when a room id is held. An open
                        // study-room screen is then refreshed; otherwise isStudayRoom is set false
                        // directly, so processStudyRoomState stops showing the floating window.
                        if (!TextUtils.isEmpty(UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).roomId)) {
                            UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).clearLearningState();
                            Activity activity = ArouterTurn.getAppService().getWeakActivity();
                            if (activity instanceof StudyRoomMainActivity) {
                                ((StudyRoomMainActivity) activity).refresh();
                            } else {
                                UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).isStudayRoom = false;
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String result) {

                }
            });
        }

    }

    /**
     * 检测处理自习状态信息
     */
    public static void processStudyRoomState(boolean isFroegrounds) {
        //处于自习室中
        if (UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).isStudayRoom) {
            // In the foreground, the floating window shows whether learning is running (type 1) or
            // paused (type 0).
            if (isFroegrounds) {
                MessageBean bean = new MessageBean();
                if (UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).isLeaning) {
                    bean.setType(1);
                } else {
                    bean.setType(0);
                }
                FloatManager.getInstance(BaseApplication.getContext()).showView(bean, "自习室");
                // pendingTime is only advanced on the background path, so this upload runs when
                // the app returns more than 5 s after it last went to the background. E.g. back
                // after 3 s, no upload; back after 8 s, tag = now - startLearnTime is stored and
                // sent in seconds with wakeup=1.
                if (System.currentTimeMillis() - UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).pendingTime > 5000) {
                    Long tag = System.currentTimeMillis() - UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).startLearnTime;
                    UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).setTimeTag(tag);
                    //上传数据
                    uploadDataInterval(1, tag / 1000);
                }
            } else {
                FloatManager.getInstance(BaseApplication.getContext()).removeView();
                // Going to the background stamps pendingTime at most once per 5 s, and reports the
                // stored time only when it exceeds 60 s. A tag of 61000 ms gives 61 and uploads;
                // 60000 ms gives 60 and does not.
                if (System.currentTimeMillis() - UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).pendingTime > 5000) {
                    UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).pendingTime = System.currentTimeMillis();
                    if (UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).getTimeTag() / 1000 > 60) {
                        //上传数据
                        uploadDataInterval(0, UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).getTimeTag() / 1000);
                    }
                }
            }
        } else {
            FloatManager.getInstance(BaseApplication.getContext()).removeView();
        }

    }

    /**
     * Reports progress with a GET whose query carries sid, totaltimers in seconds, recordid and
     * wakeup (1 on return to the foreground, 0 on leaving); values are appended as they are. A
     * successful reply with a non-null res replaces the cached bean, which stops getStudyRoomState
     * from polling and enables the second branch of checkStudyRoomState.
     */
    private static void uploadDataInterval(int isRegain, Long totaltimers) {
        BaseHttpClient.get(LearnUtils.class.getSimpleName(), new Constant().STUDYROOM_INFO_INTERVAL + "sid=" + UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).roomId + "&totaltimers=" + totaltimers + "&recordid=" + UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).recordId + "&wakeup=" + isRegain, new HttpLoadListener<InterfaceResponseBaseT<LearnStudyLearningBean>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int fromCache, InterfaceResponseBaseT<LearnStudyLearningBean> data) {
                if (data != null && data.res != null) {
                    UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).learnStudyLearningBean = data.res;
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);

            }
        });
    }

    /**
     * 获取自习室状态
     */
    public static void getStudyRoomState() {
        try {
            //不在自习中就返回
            if (StudySharedPreference.getInstance().getStudyIsLearning() <= 0) {
                return;
            }
            //如果当前界面处于自习界面,不需要再次轮询
            if (UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).isStudayRoom || UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).learnStudyLearningBean != null) {
                return;
            }
            SyncDataHelper.getInstance().studyroomInfoStateData(new SyncDataHelper.ResponseStatus<LearnStudyLearningBean>() {
                @Override
                public void onSuccess(String requestUrl, final LearnStudyLearningBean data) {
                    try {
                        // Only status 1 is handled here; any other status, or a null reply, does
                        // nothing.
                        if (data != null && data.getStatus() == 1) {
                            Activity activity = ArouterTurn.getAppService().getWeakActivity();
                            if (activity == null || !Utility.isAppOnForeground(BaseApplication.getContext())) {
                                return;
                            }
                            if (mFragment != null) {
                                mFragment.chageState(0);
                            } else {
                                mFragment = new HomeLearningStateDialogFragment(0);
                            }
                            if (!mFragment.isResumed()) {
                                mFragment.showAllowingStateLoss(((FragmentActivity) activity).getSupportFragmentManager(), "HomeLearningStateDialogFragment");
                            }

                            // Elapsed time is the server's time minus start_time, multiplied by
                            // 1000: 1000 and 400 give 600000. It is passed as both timer values to
                            // reSetData.
                            Long starttiem = (data.getTime() - data.getStart_time()) * 1000L;

                            UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).reSetData(starttiem, starttiem, data);

                            // new Handler() binds to the looper of the thread running this
                            // callback, which must have one. After 2000 ms, if sid and record_id
                            // are both present, the study room is reopened and the dialog gives
                            // way; otherwise the dialog switches to state 1.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(data.getSid()) && !TextUtils.isEmpty(data.getRecord_id())) {
                                        //打开自习界面继续学习
                                        ArouterTurn.gotoStudyRoomMainActivity(data.getSid());

                                        // The dialog is dismissed only while it is still visible.
                                        if (mFragment != null && mFragment.isVisible()) {
                                            mFragment.dismissAllowingStateLoss();
                                        }
                                    } else {
                                        if (mFragment != null) {
                                            mFragment.chageState(1);
                                        } else {
                                            mFragment = new HomeLearningStateDialogFragment(1);
                                            if (!mFragment.isResumed()) {
                                                mFragment.showAllowingStateLoss(((FragmentActivity) activity).getSupportFragmentManager(), "HomeLearningStateDialogFragment");
                                            }
                                        }
                                    }

                                }
                            }, 2000);

                        }
                    } catch (Exception e) {
                        // Any exception while handling the reply, such as a failed cast when the
                        // current activity is not a FragmentActivity, is only logged.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(String result) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
