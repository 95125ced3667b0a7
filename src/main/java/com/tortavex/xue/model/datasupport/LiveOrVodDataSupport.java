/*
 * Holds the state of one course-video playback session and wraps the HTTP calls the player makes.
 * The state is plain getters and setters: ids, local path, room, student, the CC player
 * credentials, and the buy, share and survey links. Three GET requests fetch goods-and-share info,
 * live broadcast notices and replay notices. Each one fills a UrlConstant template and hands the
 * parsed response to the CourseVideoPlayDataCallBack set through setCourseVideoPlayDataCallBack. A
 * null bean, or one with no res, is sent to the listener's onFailure, which reports netError.
 * Play-progress reports share one POST helper and differ only in their type code.
 */
package com.tortavex.xue.model.datasupport;

import androidx.collection.SimpleArrayMap;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.CourseHomeLessonBean;
import com.tortavex.xue.model.bean.VideoBroadcastLiveResponse;
import com.tortavex.xue.model.bean.VideoCourseListResponse;
import com.tortavex.xue.model.bean.VideoReplayNoticeResponse;
import com.tortavex.xue.model.dataaction.VideoPlayDataAction;
import com.tortavex.xue.model.datacallback.CourseVideoPlayDataCallBack;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveOrVodDataSupport extends BaseDataSupport implements VideoPlayDataAction{

    private CourseVideoPlayDataCallBack mCourseVideoPlayDataCallBack;
    /**
     * Only getLiveBroadcast uses this tag. The other requests pass an empty tag, so
     * cancelLiveBroadcast cancels by this tag and leaves them running.
     */
    private static final String Broadcast_TAG = "getLiveBroadcast";
    private String mVodId;
    /**
     * This field, mInstructGoods and mShareUrl are set only when getVideoGoodsAndShare succeeds,
     * and they stay null until then.
     */
    private ArrayList<CourseHomeLessonBean> mGoodsList;
    private HashMap<String, CourseHomeLessonBean> mInstructGoods;
    private String mShareUrl;
    private String gid;
    private String lessonid;

    public String getVodId() {
        return mVodId;
    }

    public void setVodId(String vodId) {
        this.mVodId = vodId;
    }

    private String mLocalPath;
    private String mRoomNum;
    private String mStudentId;
    private String mAdvurl;
    private boolean isLoacl;
    private String mSatisfiedUrl;
    private String mCCUserID;
    private String mCCRoomID;
    private String mCCLiveID;
    private String mCCRecordID;
    private String mCCViewerToken;
    private String mBuyUrl;

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        this.mLocalPath = localPath;
    }

    public String getRoomNum() {
        return mRoomNum;
    }

    public void setRoomNum(String mRoomNum) {
        this.mRoomNum = mRoomNum;
    }

    public String getStudentId() {
        return mStudentId;
    }

    public void setStudentId(String mStudentId) {
        this.mStudentId = mStudentId;
    }

    public String getAdvurl() {
        return mAdvurl;
    }

    public void setAdvurl(String mAdvurl) {
        this.mAdvurl = mAdvurl;
    }

    public boolean isLoacl() {
        return isLoacl;
    }

    public void setLoacl(boolean loacl) {
        isLoacl = loacl;
    }

    public String getmSatisfiedUrl() {
        return mSatisfiedUrl;
    }

    public void setmSatisfiedUrl(String mSatisfiedUrl) {
        this.mSatisfiedUrl = mSatisfiedUrl;
    }

    public String getmCCUserID() {
        return mCCUserID;
    }

    public void setmCCUserID(String mCCUserID) {
        this.mCCUserID = mCCUserID;
    }

    public String getmCCRoomID() {
        return mCCRoomID;
    }

    public void setmCCRoomID(String mCCRoomID) {
        this.mCCRoomID = mCCRoomID;
    }

    public String getmCCLiveID() {
        return mCCLiveID;
    }

    public void setmCCLiveID(String mCCLiveID) {
        this.mCCLiveID = mCCLiveID;
    }

    public String getmCCRecordID() {
        return mCCRecordID;
    }

    public void setmCCRecordID(String mCCRecordID) {
        this.mCCRecordID = mCCRecordID;
    }

    public String getmCCViewerToken() {
        return mCCViewerToken;
    }

    public void setmCCViewerToken(String mCCViewerToken) {
        this.mCCViewerToken = mCCViewerToken;
    }

    public String getmBuyUrl() {
        return mBuyUrl;
    }

    public void setmBuyUrl(String mBuyUrl) {
        this.mBuyUrl = mBuyUrl;
    }

    /**
     * Builds the key for a locally stored CC replay from the current live and record ids. For
     * example, live "L1" with record "R9" gives "L1_cc_R9".
     */
    public String getCCLocalReplayID() {
        return createLocalReplayID(mCCLiveID, mCCRecordID);
    }

    /**
     * Static, so callers can build the same key without an instance. A null id is concatenated as
     * the text "null", as in "null_cc_R9".
     */
    public static String createLocalReplayID(String liveid, String recordid) {
        return liveid + "_cc_" + recordid;
    }

    @Override
    public void init() {

    }
    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getLessonid() {
        return lessonid;
    }

    public void setLessonid(String lessonid) {
        this.lessonid = lessonid;
    }

    public String getmShareUrl() {
        return mShareUrl;
    }

    public void setmShareUrl(String mShareUrl) {
        this.mShareUrl = mShareUrl;
    }

    public ArrayList<CourseHomeLessonBean> getmGoodsList() {
        return mGoodsList;
    }

    public HashMap<String, CourseHomeLessonBean> getmInstructGoods() {
        return mInstructGoods;
    }

    /**
     * 视频播放进度 回放
     */
    @Override
    public void sendReplayPlayInfo(String gid, String lessonid, int duration) {
        // The type code tells the server which kind of progress this is: "2" for replay here and
        // "1" for live in sendVideoLivePlayInfo.
        sendPlayInfo("2", gid, lessonid, duration);
    }
    /**
     * 视频播放进度 直播
     */
    @Override
    public void sendVideoLivePlayInfo(String gid, String lessonid, int duration) {
        sendPlayInfo("1", gid, lessonid, duration);
    }

    @Override
    public void getVideoGoodsAndShare(String lessionID) {
        // String.format fills the lesson id into the endpoint template. A new UrlConstant is
        // created for each call to read the template.
        String url = String.format(new UrlConstant().GET_COURSE_VIDEO_INFO, lessionID);
        BaseHttpClient.get("", url,
                new HttpLoadListener<VideoCourseListResponse>() {
                    @Override
                    public void onSuccess(int code, VideoCourseListResponse bean) {
                        // A missing body or res is treated like a network failure. The listener's
                        // own onFailure is called with the HTTP code as text and an empty error,
                        // so the view sees netError either way.
                        if (bean == null || bean.res == null) {
                            onFailure(String.valueOf(code), "");
                        } else {
                            if (bean != null) {
                                // The cached fields are updated before the callback runs, so the
                                // callback can already read them through the getters. They are
                                // also updated when no callback is set.
                                mShareUrl = bean.res.share_url;
                                mGoodsList = bean.res.list;
                                mInstructGoods = bean.res.marketing_goods;
                            }
                            if (mCourseVideoPlayDataCallBack != null) {
                                mCourseVideoPlayDataCallBack.setVideoGoodsAndShareResponse(bean);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String error) {
                        if (mCourseVideoPlayDataCallBack != null) {
                            mCourseVideoPlayDataCallBack.netError();
                        }
                    }
                });

    }

    @Override
    public void getLiveBroadcast(String lessionID, long lastTime) {
        // The last-fetch time is the second format argument, after the lesson id. The server can
        // then return only notices after that time.
        String url = String.format(new UrlConstant().GET_COURSE_VIDEO_BROADCAST, lessionID, lastTime);
        BaseHttpClient.get(Broadcast_TAG, url,
                new HttpLoadListener<VideoBroadcastLiveResponse>() {
                    @Override
                    public void onSuccess(int code, VideoBroadcastLiveResponse bean) {
                        if (bean == null || bean.res == null) {
                            onFailure(String.valueOf(code), "");
                        } else {
                            if (mCourseVideoPlayDataCallBack != null) {
                                mCourseVideoPlayDataCallBack.setVideoLiveBroadcastResponse(bean);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String error) {
                        if (mCourseVideoPlayDataCallBack != null) {
                            mCourseVideoPlayDataCallBack.netError();
                        }
                    }
                });
    }

    @Override
    public void cancelLiveBroadcast(String lessionID) {
        // Cancellation goes by tag alone, so any live-broadcast request still in flight is
        // cancelled, whatever lesson it was for.
        BaseHttpClient.cancelRequest(null, Broadcast_TAG);
    }

    @Override
    public void getReplayBroadcast(String lessionID) {
        String url = String.format(new UrlConstant().GET_COURSE_VIDEO_REPLAY_BROADCAST, lessionID);
        BaseHttpClient.get("", url, new HttpLoadListener<VideoReplayNoticeResponse>() {
            @Override
            public void onSuccess(int code, VideoReplayNoticeResponse bean) {
                if (bean == null || bean.res == null) {
                    onFailure(String.valueOf(code), "");
                } else {
                    if (mCourseVideoPlayDataCallBack != null) {
                        mCourseVideoPlayDataCallBack.setVideoReplayBroadcastResponse(bean);
                    }
                }
            }

            @Override
            public void onFailure(String code, String error) {
                if (mCourseVideoPlayDataCallBack != null) {
                    mCourseVideoPlayDataCallBack.netError();
                }
            }
        });
    }

    /**
     * Responses that arrive while this is null are dropped by every listener, because each one
     * checks before calling it.
     */
    public void setCourseVideoPlayDataCallBack(CourseVideoPlayDataCallBack courseVideoPlayDataCallBack) {
        mCourseVideoPlayDataCallBack = courseVideoPlayDataCallBack;
    }

    /**
     * The request is posted with a null listener, so neither its result nor a failure is observed.
     * Duration goes in as a boxed int, while the other values are strings.
     */
    private void sendPlayInfo(String type, String gid, String lessonid, int duration) {
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("type", type);
        params.put("gid", gid);
        params.put("lessonid", lessonid);
        params.put("duration", duration);
        BaseHttpClient.post("", new UrlConstant().COURSE_VIDEO_PLAY_TIME, params, null);
    }

}
