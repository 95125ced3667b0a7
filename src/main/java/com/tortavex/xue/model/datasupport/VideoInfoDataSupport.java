/*
 * Loads a subject's course video catalog once, caches the successful response, and passes it to
 * whichever of three callbacks have been registered. It also reports playback progress and viewing
 * time to the server. registCallBack fills a callback slot chosen by controller tag. getVideoInfo
 * remembers gid and subjectid, and either replays the cached catalog or requests it. A fresh
 * response is annotated with parent chapter and subject ids before the raw list and a flattened
 * row list from changeDataToUi are delivered. The upload methods send their parameters and ignore
 * the reply.
 */
package com.tortavex.xue.model.datasupport;

import android.content.Context;

import androidx.collection.SimpleArrayMap;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.VideoCatagoryChapterBean;
import com.tortavex.xue.model.bean.VideoCatagoryResponseBean;
import com.tortavex.xue.model.bean.VideoCatagoryUseBean;
import com.tortavex.xue.model.dataaction.VideoInfoDataAction;
import com.tortavex.xue.model.datacallback.BaseDataCallBack;
import com.tortavex.xue.model.datacallback.VideoCatagoryDataCallBack;
import com.tortavex.xue.model.datacallback.VideoInfoDataCallBack;
import com.tortavex.xue.model.datacallback.VideoPlayDataCallBack;
import com.tortavex.xue.presenter.controller.SpeedVideoPlayController;
import com.tortavex.xue.presenter.controller.VideoCatagoryController;
import com.tortavex.xue.presenter.controller.VideoInfoController;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;

public class VideoInfoDataSupport extends BaseDataSupport implements VideoInfoDataAction {
    public static final String TAG = VideoInfoDataSupport.class.getSimpleName();
    /**
     * Holds only a response whose state was positive; once it is set, getVideoInfo stops issuing
     * requests for this instance.
     */
    private VideoCatagoryResponseBean mData = null;
    private VideoCatagoryDataCallBack mVideoCatagoryCallBack = null;
    private VideoInfoDataCallBack mVideoInfoCallBack = null;
    private VideoPlayDataCallBack mVideoPlayCallBack = null;
    /**
     * mGid defaults to empty and the other ids to null; getVideoInfo only replaces mGid and
     * mSubjectId with non-empty arguments.
     */
    public String mGid = "";
    public String mSubjectId = null;
    public String mFid = null;
    public String mUrl = null;
    public String mNid = null;
    public String mCid = null;
    /**
     * Static, so the purchase flag is shared by every instance and keeps the value from the last
     * successful load.
     */
    public static boolean mIsBuy = false;

    @Override
    public void init() {

    }

    public void registCallBack(BaseDataCallBack callback, String controllerName) {
        // The controller name must match one of the three controller TAGs, and the callback must
        // be of the matching type; any other name leaves all slots unchanged.
        if (controllerName.equals(VideoCatagoryController.TAG)) {
            mVideoCatagoryCallBack = (VideoCatagoryDataCallBack) callback;
        } else if (controllerName.equals(VideoInfoController.TAG)) {
            mVideoInfoCallBack = (VideoInfoDataCallBack) callback;
        } else if (controllerName.equals(SpeedVideoPlayController.TAG)) {
            mVideoPlayCallBack = (VideoPlayDataCallBack) callback;
        }
    }

    @Override
    public void getVideoInfo(String gid, String subjectid) {
        // Null or empty arguments keep the previous values. For example, a call with ("12","5")
        // followed by a call with (null,"") still uses gid 12 and subject 5.
        if (gid != null && !gid.equals("")) {
            mGid = gid;
        }
        if (subjectid != null && !subjectid.equals("")) {
            mSubjectId = subjectid;
        }
        //已有缓存的data时不再请求数据
        if (mData != null) {
            // On a cache hit only the catalog callback is served, with a freshly built row list;
            // the info callback gets nothing.
            if (mVideoCatagoryCallBack != null) {
                mVideoCatagoryCallBack.setData(changeDataToUi(mData.res.list));
            }
            return;
        }
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        // subjectid is always sent, even when it is null, whereas gid is added only when
        // non-empty.
        params.put("subjectid", mSubjectId);
        if (mGid != null && !mGid.equals("")) {
            params.put("gid", mGid);
        }
        BaseHttpClient.get(VideoInfoDataSupport.class.getSimpleName(), new UrlConstant().COURSE_VIDEO_GET, params, new HttpLoadListener<VideoCatagoryResponseBean>() {
            @Override
            public void onSuccess(int tag, VideoCatagoryResponseBean response) {
                try {
                    // A positive state counts as success and -100000 means not logged in. Any
                    // other state produces no callback.
                    if (response.state > 0) {
                        mData = response;
                        try {
                            // If reading info throws, mIsBuy keeps its previous value and
                            // processing continues with the list.
                            if (mData.res.info.isbuy != 0)
                                mIsBuy = true;
                            else
                                mIsBuy = false;
                        } catch (Exception e) {
                        }
                        for (int i = 0; i < mData.res.list.size(); i++) {
                            // Each section's cid becomes its chapter's id as a string, so a
                            // section in chapter 7 gets cid "7". Each section also gets subjectid
                            // and subjectName from info, which changeDataToUi later copies into
                            // the rows.
                            mData.res.list.get(i).ids = mData.res.list.get(i).id + "";
                            for (int j = 0; j < mData.res.list.get(i).sub.size(); j++) {
                                mData.res.list.get(i).sub.get(j).ids = mData.res.list.get(i).sub.get(j).id + "";
                                mData.res.list.get(i).sub.get(j).cid = mData.res.list.get(i).ids + "";
                                mData.res.list.get(i).sub.get(j).cname = mData.res.list.get(i).name + "";
                                mData.res.list.get(i).sub.get(j).subjectid = mData.res.info.id + "";
                                mData.res.list.get(i).sub.get(j).subjectName = mData.res.info.name;
                            }
                        }
                        // The info callback gets the whole response before the catalog callback
                        // receives the raw list and then the flattened rows.
                        mVideoInfoCallBack.setResponseData(mData);
                        if (mVideoCatagoryCallBack != null) {
                            mVideoCatagoryCallBack.setOrginData(mData.res.list);
                            mVideoCatagoryCallBack.setData(changeDataToUi(mData.res.list));
                        }
                    } else if (response.state == -100000) {
                        mVideoInfoCallBack.noLogin();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String errorCode) {
                super.onFailure(error, errorCode);
                mVideoInfoCallBack.netError();
            }
        });
    }

    /**
     * Flattens chapters and their sections into one ordered row list. Chapter rows have type 1 and
     * are numbered from 1 across the catalog; section rows are numbered from 1 within their
     * chapter. Example: chapter A with three sections, then chapter B with none, gives A(type 1,
     * num 1), s1(type 3, num 1), s2(type 3, num 2), s3(type 2, num 3), B(type 1, num 2).
     */
    private ArrayList<VideoCatagoryUseBean> changeDataToUi(ArrayList<VideoCatagoryChapterBean> data) {
        ArrayList<VideoCatagoryUseBean> useBeanArray = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            VideoCatagoryUseBean bean = new VideoCatagoryUseBean();
            bean.type = 1;
            bean.ctime = data.get(i).ctime;
            bean.id = data.get(i).id + "";
            bean.name = data.get(i).name;
            bean.num = i + 1;
            bean.subjectid = data.get(i).subjectid;
            bean.state = data.get(i).state;
            useBeanArray.add(bean);
            if (data.get(i).sub != null) {
                for (int j = 0; j < data.get(i).sub.size(); j++) {
                    VideoCatagoryUseBean childBean = new VideoCatagoryUseBean();
                    // 最后一节为 2，其余为 3
                    if (j == data.get(i).sub.size() - 1) {
                        childBean.type = 2;
                    } else {
                        childBean.type = 3;
                    }
                    childBean.ctime = data.get(i).sub.get(j).ctime;
                    childBean.id = data.get(i).sub.get(j).id + "";
                    childBean.name = data.get(i).sub.get(j).name;
                    childBean.num = j + 1;
                    childBean.url = data.get(i).sub.get(j).url;
                    childBean.subjectid = data.get(i).sub.get(j).subjectid;
                    childBean.state = data.get(i).sub.get(j).state;
                    childBean.vname = data.get(i).sub.get(j).vname;
                    childBean.vid = data.get(i).sub.get(j).vid;
                    childBean.ccid = data.get(i).sub.get(j).ccid;
                    childBean.cid = data.get(i).sub.get(j).cid;
                    childBean.nid = data.get(i).sub.get(j).ids;
                    // When the subject is bought, every section row gets isfree 0; otherwise the
                    // server's value is copied.
                    if (mIsBuy)
                        childBean.isfree = 0;
                    else
                        childBean.isfree = data.get(i).sub.get(j).isfree;
                    // This overwrites the chapter row's state on each pass, so a chapter with
                    // sections ends up with its last section's state.
                    bean.state = data.get(i).sub.get(j).state;
                    useBeanArray.add(childBean);
                }
            }
        }
        return useBeanArray;
    }

    @Override
    public ArrayList<VideoCatagoryChapterBean> getGridData() {
        // Returns the cached list itself, not a copy, and relies on mData having been set by a
        // successful getVideoInfo.
        return mData.res.list;
    }

    @Override
    public void uploadVideoStatus(String data) {
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        // The whole status payload travels as one pre-built string in the data field.
        params.put("data", data);
        BaseHttpClient.post(TAG, new UrlConstant().COURSE_VIDEO_PLAY_VIDEO, params, new HttpLoadListener<BaseResponseBean>() {
            @Override
            public void onSuccess(int tag, BaseResponseBean data) {

            }
        });
    }

    @Override
    public void uploadScanTime(String ct, String id, int tid, String uid, String bid, String cid, String nid, long time, int etime, int type) {
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        // All ten values are passed through unchanged as query parameters; the reply is received
        // but not used.
        params.put("ct", ct);
        params.put("id", id);
        params.put("tid", tid);
        params.put("uid", uid);
        params.put("bid", bid);
        params.put("cid", cid);
        params.put("nid", nid);
        params.put("time", time);
        params.put("etime", etime);
        params.put("type", type);
        BaseHttpClient.get(TAG, new UrlConstant().PUSH_INFO, params, new HttpLoadListener<BaseResponseBean>() {
            @Override
            public void onSuccess(int tag, BaseResponseBean data) {

            }
        });
    }

    @Override
    public void cancleRequest(Context context) {
        // Cancels requests issued under this class's TAG; sendVideoTime sends with an empty tag
        // instead.
        BaseHttpClient.cancelRequest(context, TAG);
    }

    @Override
    public void sendVideoTime(String gid, String lessonid, String duration) {
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        // The type is fixed at "3". No listener is passed, so nothing here reacts to the outcome.
        params.put("type", "3");
        params.put("gid", gid);
        params.put("lessonid", lessonid);
        params.put("duration", duration);
        BaseHttpClient.post("", new UrlConstant().COURSE_VIDEO_PLAY_TIME, params, null);
    }
}
