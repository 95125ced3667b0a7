/*
 * Fetches the video list for one goods id, flattens it into one entry per subject that holds every
 * video from that subject's chapters, and hands the result to the callback. getCacheList sends the
 * request, screenData rebuilds the shared mListData from the response, and the callback then
 * receives setData, noData or netError depending on the outcome.
 */
package com.tortavex.xue.model.datasupport;

import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.VideoCacheListBean;
import com.tortavex.xue.model.bean.VideoCacheResponseBean;
import com.tortavex.xue.model.datacallback.VideoCacheDataCallBack;
import com.tortavex.xue.model.db.DBManager;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;

/**
 * 视频缓存数据层
 */

public class VideoCacheDataSupport extends BaseDataSupport {
    private static final String TAG = VideoCacheDataSupport.class.getSimpleName();
    private VideoCacheDataCallBack mVideoCacheDataCallBack;
    /**
     * Reused across requests: screenData clears and refills it, and the same list instance is
     * passed to setData each time.
     */
    private ArrayList<VideoCacheListBean> mListData;

    public VideoCacheDataSupport(VideoCacheDataCallBack videoCacheDataCallBack) {
        mVideoCacheDataCallBack = videoCacheDataCallBack;
        mListData = new ArrayList<>();
    }

    public void getCacheList(String goodId) {
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<String, Object>();
        params.put("gid", goodId);
        BaseHttpClient.get(TAG, new UrlConstant().SHOP_GOODS_LIST, params, new HttpLoadListener<VideoCacheResponseBean>() {
            @Override
            public void onSuccess(int tag, VideoCacheResponseBean response) {
                // A response whose res is present but empty still goes to setData, with an empty
                // list; only a missing response or a missing res leads to noData.
                if (response != null && response.res != null) {
                    screenData(response.res);
                    mVideoCacheDataCallBack.setData(mListData);
                }else {
                    mVideoCacheDataCallBack.noData();
                }
            }

            @Override
            public void onFailure(String error, String errorCode) {
                super.onFailure(error, errorCode);
                // The base listener's failure handling runs first, then the callback is told of
                // the network error.
                mVideoCacheDataCallBack.netError();
            }
        });
    }

    // 将每个科目下各章节的视频合并为一个列表，只保留有视频的科目
    private void screenData(ArrayList<VideoCacheListBean> res) {
        // Example: subject A with chapter c1 (two videos) and chapter c2 (sub null) yields one
        // entry A holding those two videos. A subject whose chapters hold no videos at all is
        // dropped by the size check below.
        mListData.clear();
        for (int i = 0; i < res.size(); i++) {
            if (res.get(i).sub != null) {
                VideoCacheListBean bean = new VideoCacheListBean();
                bean.name = res.get(i).name;
                ArrayList<VideoCacheListBean> listBeans = new ArrayList<VideoCacheListBean>();
                for (int j = 0; j < res.get(i).sub.size(); j++) {
                    if (res.get(i).sub.get(j).sub != null) {
                        for (int k = 0; k < res.get(i).sub.get(j).sub.size(); k++) {
                            // The status is looked up in the local database by ccid on every
                            // screening. Each video also gets its subject's id and name, so it
                            // still knows its origin once the chapter level is flattened away.
                            res.get(i).sub.get(j).sub.get(k).videostatus = DBManager.checkVideoStatus(res.get(i).sub.get(j).sub.get(k).ccid);
                            res.get(i).sub.get(j).sub.get(k).subjectid = res.get(i).id;
                            res.get(i).sub.get(j).sub.get(k).subjectName = res.get(i).name;
                            // Only type "1" items get the "[录]" prefix, and the name is rewritten
                            // on the response object itself before that object is added to the
                            // flat list.
                            if (TextUtils.equals(res.get(i).sub.get(j).sub.get(k).type, "1"))
                                res.get(i).sub.get(j).sub.get(k).name = "[录]" + res.get(i).sub.get(j).sub.get(k).name;
                            listBeans.add(res.get(i).sub.get(j).sub.get(k));
                        }
                    }
                }
                if (listBeans.size() > 0) {
                    bean.sub = listBeans;
                    mListData.add(bean);
                }
            }
        }
    }

    @Override
    public void init() {

    }
}
