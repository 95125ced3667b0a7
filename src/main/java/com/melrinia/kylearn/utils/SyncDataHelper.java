/*
 * Wraps three study-room HTTP calls: ending a session, resetting its timer and asking whether the
 * user is still learning. It also declares the callback interfaces used to report their results.
 * The end call reads the running total and the record id from the UpdateTimerLoadHelper singleton,
 * so it sends whatever that object holds at the moment of the call. The state query also saves a
 * notice duration into StudySharedPreference. Callers learn about results only through
 * ResponseStatus. For the end and reset calls, only failures are passed on.
 */
package com.melrinia.kylearn.utils;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kylearn.Constant;
import com.melrinia.kylearn.model.LearnStudyLearningBean;
import com.melrinia.kylearn.model.httpinterface.InterfaceResponseBaseT;
import com.melrinia.kywidgetlib.Logger;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

public class SyncDataHelper {
    /**
     * Created on the first call to getInstance and reused afterwards.
     */
    private static SyncDataHelper helper;

    private SyncDataHelper() {
    }

    public static SyncDataHelper getInstance() {
        if (helper == null) {
            synchronized (SyncDataHelper.class) {
                if (helper == null) {
                    helper = new SyncDataHelper();
                }
            }
        }
        return helper;
    }

    /**
     * 通知服务器结束数据
     */
    public void updateupLoadEndData(String mRoomID, int state, final ResponseStatus<String> responseStatus) {
        // Times are sent in seconds. A timeTag of 90000 ms gives totaltimers 90, and finish is the
        // current epoch time divided by 1000.
        SimpleArrayMap<String, Object> param = new SimpleArrayMap<>();
        param.put("totaltimers", UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).getTimeTag() / 1000);
        param.put("finish", System.currentTimeMillis() / 1000);
        param.put("sid", mRoomID);
        param.put("recordid", UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).recordId);
        param.put("sub_state", state);
        // onSuccess is empty, so a caller never hears that the call succeeded. responseStatus may
        // be null; UpdateTimerLoadHelper passes null when it forces a session to end.
        BaseHttpClient.post("upLoadEndData", new Constant().STUDYROOM_INFO_END, param, new HttpLoadListener<InterfaceResponseBaseT>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, InterfaceResponseBaseT bean) {
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                // The null check lets fire-and-forget callers skip the callback.
                if (responseStatus != null) {
                    responseStatus.onFailure(message);
                }
            }
        });
    }

    public  void poststudyroomInfoResetData(Long totaltimers, String recordid,final ResponseStatus<LearnStudyLearningBean> responseStatus) {
        SimpleArrayMap<String, Object> param = new SimpleArrayMap<>();
        param.put("totaltimers", totaltimers);
        param.put("recordid", recordid);
        // The same two values go both in the query string and in the body. For totaltimers 120 and
        // recordid "r1", the URL ends with "totaltimers=120&recordid=r1".
        BaseHttpClient.post("studyroomInfoReset", new Constant().STUDYROOM_INFO_RESET+ "totaltimers="+totaltimers+"&recordid="+recordid, param, new HttpLoadListener<InterfaceResponseBaseT>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, InterfaceResponseBaseT bean) {
                // On success the status code is only logged, and responseStatus.onSuccess is not
                // called.
                Logger.e("studyroom_info_reset:"+statusCode);
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                    if (responseStatus != null) {
                        responseStatus.onFailure(message);
                    }
                }
        });
    }
    /**
     * 查询是否处于学习状态
     *
     */
    public  void studyroomInfoStateData(final ResponseStatus<LearnStudyLearningBean> responseStatus) {
        // A GET with no parameters.
        BaseHttpClient.get("studyroomInfoState", new Constant().STUDYROOM_INFO_STATE,new HttpLoadListener<InterfaceResponseBaseT<LearnStudyLearningBean>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, InterfaceResponseBaseT<LearnStudyLearningBean> bean) {
                // An empty body or a missing res returns without calling either callback, so the
                // caller gets no answer.
                if (bean == null || bean.res == null) {
                    return;
                }
                // Only values of 360 or more are saved, converted to milliseconds: 600 becomes
                // 600000. Smaller values leave the earlier stored value, or the 7200 default,
                // unchanged.
                if (bean.res.getNotice_suffix_seconds()>=360) {
                    StudySharedPreference.getInstance().setNoticeSuffixSeconds(bean.res.getNotice_suffix_seconds() * 1000);
                }
                // The status code is passed as the message string. Unlike the other two calls,
                // responseStatus must be non-null here and in onFailure.
                responseStatus.onSuccess(statusCode + "", bean.res);

            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                responseStatus.onFailure(message);

            }
        });
    }


    /**
     * A callback with separate success, failure and no-network outcomes.
     */
    public interface Response<T> {

        public void onSuccess(String msg, T data);

        public void onFailure(String msg);

        public void onNetError();
    }

    /**
     * Like Response, but onSuccess carries two values of the same type.
     */
    public interface ResponseList<T> {

        public void onSuccess(String msg, T data, T data2);

        public void onFailure(String msg);

        public void onNetError();
    }

    /**
     * The callback every request in this class reports through. It has no network-error case, so
     * connection problems reach onFailure.
     */
    public interface ResponseStatus<T> {

        public void onSuccess(String msg, T data);

        public void onFailure(String msg);

    }


}
