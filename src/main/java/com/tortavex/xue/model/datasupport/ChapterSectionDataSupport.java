/*
 * Requests the chapter and section list for one subject id and passes the parsed response, or a
 * network error, to the callback given at construction.
 */
package com.tortavex.xue.model.datasupport;

import androidx.collection.SimpleArrayMap;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.ChapterSectionResponseBean;
import com.tortavex.xue.model.dataaction.ChapterSectionDataAction;
import com.tortavex.xue.model.datacallback.ChapterSectionDataCallBack;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

/**
 * 描述:真题实战 章节
 */
public class ChapterSectionDataSupport extends BaseDataSupport implements ChapterSectionDataAction {

    private final static String TAG = "ChapterSectionDataSupport";

    private ChapterSectionDataCallBack mChapterSectionDataCallBack = null;

    public ChapterSectionDataSupport(ChapterSectionDataCallBack chapterSectionDataCallBack) {
        mChapterSectionDataCallBack = chapterSectionDataCallBack;
    }

    @Override
    public void requestData(int sid) {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        // The id is sent as a string query value under "sid", so 12 becomes "12".
        map.put("sid", String.valueOf(sid));
        BaseHttpClient.get(TAG, new UrlConstant().EXAM_LIST, map, new HttpLoadListener<ChapterSectionResponseBean>() {
            @Override
            public void onSuccess(int statuscode, ChapterSectionResponseBean response) {
                mChapterSectionDataCallBack.setResponse(response);
            }

            @Override
            public void onFailure(String errorcode, String msg) {
                // The listener's default failure handling runs first, and only then is the
                // callback told of the error.
                super.onFailure(errorcode, msg);
                mChapterSectionDataCallBack.netError();
            }
        });
    }

    /**
     * No setup is needed because every request builds its own parameter map.
     */
    @Override
    public void init() {
    }
}
