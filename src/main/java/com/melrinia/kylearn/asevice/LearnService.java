/*
 * Implements the ILearnservice hooks, passing app-level events on to study-room and live-room
 * helpers. The main path is setActiveStatue: when the app leaves the foreground during a live
 * study session that is not being shared, it sends an analytics event and may mark that a learning
 * record exists. It then posts the session end, and once that call finishes it clears the session
 * data, closes IRC/RTC and finishes the live-room activity. userChange resets the timer helper and
 * removes the floating view. isRtcInit closes an initialised RTC engine and reports its sleep
 * time.
 */
package com.melrinia.kylearn.asevice;

import android.app.Activity;
import android.content.Context;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.ILearnservice;
import com.melrinia.kylearn.model.httpinterface.InterfaceResponseBaseT;
import com.melrinia.kylearn.model.livemodel.ICloseIrcAndRtc;
import com.melrinia.kylearn.ui.liveroom.LiveRoomActivity;
import com.melrinia.kylearn.ui.manager.FloatManager;
import com.melrinia.kylearn.utils.EndLiveRoomStudyDataHelper;
import com.melrinia.kylearn.utils.LearnSettings;
import com.melrinia.kylearn.utils.LearnUtils;
import com.melrinia.kylearn.utils.StudyRoomEnterCheck;
import com.melrinia.kylearn.utils.SyncDataKotlinHelper;
import com.melrinia.kylearn.utils.UpdateTimerLoadHelper;
import com.melrinia.kylearn.utils.XRTCEngine;
import com.daldaza.BaseApplication;
import com.daldaza.BugtagsUtils;
import com.garrora.statistics.GAHelper;

import java.util.HashMap;

public class LearnService implements ILearnservice {
    @Override
    public void init(Context mContext) {

    }

    /**
     * With true, the state check runs before processStudyRoomState. With false, the live session
     * is ended only if it is not being shared.
     */
    @Override
    public void setActiveStatue(boolean isActive) {
        try {
            if (isActive) {
                LearnUtils.checkStudyRoomState();
            }
            LearnUtils.processStudyRoomState(isActive);
            // The share flag is set through liveRoomShareState; while it is true, going to the
            // background leaves the session running.
            if (!isActive && !EndLiveRoomStudyDataHelper.getInstance().isShare()) {
                Activity activity = ArouterTurn.getAppService().getWeakActivity();
                // Ends the session only when the weak reference still yields a LiveRoomActivity
                // and the helper reports that study is in progress.
                if (activity != null && activity instanceof LiveRoomActivity && EndLiveRoomStudyDataHelper.getInstance().isStudy()) {
                    HashMap<String, Object> params = new HashMap<>();
                    // Integer division gives whole seconds; for example, start 1,000,000 ms and
                    // now 1,125,500 ms give "125".
                    params.put("time_duration", (System.currentTimeMillis() - EndLiveRoomStudyDataHelper
                            .getInstance().getStart_time()) / 1000
                            + "");
                    // This is read before the record flag may be set below, so it reflects the
                    // state before this session.
                    params.put("first_study", isHaveLearnRecord() ? "false" : "true");
                    params.put("liveroom_id", EndLiveRoomStudyDataHelper.getInstance().getSid() + "");
                    params.put("ky_pid", ArouterTurn.getLoginService().getUID());
                    params.put("study_type", EndLiveRoomStudyDataHelper.getInstance().getOpen_video() ? "直播自习" : "关直播自习");
                    GAHelper.sendEvent("KYliveOverEvent", params);
                    // Counts as a learning record only with a set start time and at least 60,000
                    // ms elapsed; 59,999 ms does not count.
                    if (EndLiveRoomStudyDataHelper.getInstance().getStart_time() > 0 && (System
                            .currentTimeMillis() - EndLiveRoomStudyDataHelper
                            .getInstance().getStart_time()) >= 60 * 1000) {
                        LearnSettings.getInstance().setStudyRoomIsHaveLearnRecord(true);
                    }
                    // The session values are read into locals and passed to the request before
                    // onFinish clears the helper.
                    int sid = EndLiveRoomStudyDataHelper.getInstance().getSid();
                    int recordId = EndLiveRoomStudyDataHelper.getInstance().getRecordId();
                    int cheerNum = EndLiveRoomStudyDataHelper.getInstance().getCheerNum();
                    int end_type = EndLiveRoomStudyDataHelper.getInstance().getEnd_type();
                    SyncDataKotlinHelper.getInstance().postLiveStudyEnd(sid, recordId, cheerNum, end_type, new SyncDataKotlinHelper.ResponseStatus<InterfaceResponseBaseT<String>>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String result, InterfaceResponseBaseT<String> data) {
                        }

                        @Override
                        public void onFailure(String error) {

                        }

                        @Override
                        public void onFinish() {
                            // Cleanup sits in onFinish; the onSuccess and onFailure bodies are
                            // empty.
                            EndLiveRoomStudyDataHelper.getInstance().clear();
                            XRTCEngine.Companion.getRTCInstance().closeIrcAndRtc(new ICloseIrcAndRtc() {
                                @Override
                                public void onSuccess() {
                                    // The activity is finished only when closeIrcAndRtc reports
                                    // success through this callback.
                                    activity.finish();
                                }

                                @Override
                                public void onStart() {

                                }
                            });
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception is caught here and sent to Bugtags with a prefix, so it never leaves
            // this lifecycle callback.
            BugtagsUtils.sendException(new Exception("回到后台状态切换时候出错：" + e));
        }
    }

    @Override
    public void setSystenScreenStatue(boolean isCurrentInDark) {

    }

    @Override
    public void userChange() {
        // The study-room flag is cleared before clearLearningState runs for the new user.
        UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).isStudayRoom = false;
        UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).clearLearningState();
        // Removes the floating view so it does not carry over to the next user.
        FloatManager.getInstance(BaseApplication.getContext()).removeView();
    }

    @Override
    public void enterStudyRoom(String tabs) {
        // A new checker is made for each call, so no state is kept between entries.
        StudyRoomEnterCheck enterCheck = new StudyRoomEnterCheck();
        enterCheck.checkStudyRoomEnter(tabs);
    }

    @Override
    public void studyRoomState() {
        LearnUtils.getStudyRoomState();
    }

    @Override
    public String getStudyRoomGif() {
        // Always returns an empty string.
        return "";
    }

    /**
     * @return 获取是否产生过学习记录
     * */
    @Override
    public boolean isHaveLearnRecord() {
        return LearnSettings.getInstance().getStudyRoomIsHaveLearnRecord();
    }

    @Override
    public void liveRoomShareState(boolean isShared) {
        EndLiveRoomStudyDataHelper.getInstance().setShare(isShared);
    }

    @Override
    public Long isRtcInit() {
        // Reading the value has a side effect: an initialised engine is closed before its sleep
        // time is returned.
        if (XRTCEngine.Companion.getRTCInstance().isInit()) {
            // A null callback means nothing runs when closing completes; getSleepTime is read
            // right after the close is started.
            XRTCEngine.Companion.getRTCInstance().closeIrcAndRtc(null);
            return XRTCEngine.Companion.getRTCInstance().getSleepTime();
        } else {
            // Returns 0 when the engine was never initialised.
            return 0l;
        }
    }
}
