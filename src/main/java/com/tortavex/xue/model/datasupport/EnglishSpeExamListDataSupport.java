/*
 * Fetches the published speaking-and-listening exam sheets for one subject id and passes the
 * parsed response or a failure to the callback from the constructor. It also keeps a sheet item
 * list that callers read and replace through the getter and setter. The request itself does not
 * touch that list.
 */
package com.tortavex.xue.model.datasupport;

import androidx.collection.SimpleArrayMap;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.SpeSheetListResponseBean;
import com.tortavex.xue.model.dataaction.EnglishSpeExamListDataAction;
import com.tortavex.xue.model.datacallback.EnglishSpeExamListDataCallBack;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;

/**
 * 听说高手 获取试卷列表
 */
public class EnglishSpeExamListDataSupport extends BaseDataSupport implements EnglishSpeExamListDataAction {

    private static String TAG = "EnglishSpeExamListDataSupport";

    private EnglishSpeExamListDataCallBack mEnglishSpeExamListDataCallBack = null;
    /**
     * Starts empty, not null, so callers can iterate over it before any data is set; the setter
     * can still replace it with null.
     */
    private ArrayList<SpeSheetListResponseBean.SpeSheetListItem> mSpeSheetListItems = new ArrayList<>(); // 听说高手发布的试卷数据

    public EnglishSpeExamListDataSupport(EnglishSpeExamListDataCallBack englishSpeExamListDataCallBack) {
        mEnglishSpeExamListDataCallBack = englishSpeExamListDataCallBack;
    }

    @Override
    public void requestData(int sid) {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        // The id is sent as a string under "sid".
        map.put("sid", String.valueOf(sid));
        BaseHttpClient.get(TAG, new UrlConstant().SPE_SHEETLIST, map, new HttpLoadListener<SpeSheetListResponseBean>() {
            @Override
            public void onSuccess(int statuscode, SpeSheetListResponseBean response) {
                mEnglishSpeExamListDataCallBack.setResponse(response);
            }

            @Override
            public void onFailure(String errorcode, String msg) {
                super.onFailure(errorcode, msg);
                mEnglishSpeExamListDataCallBack.netError();
            }
        });
    }

    public ArrayList<SpeSheetListResponseBean.SpeSheetListItem> getSpeSheetListItems() {
        return mSpeSheetListItems;
    }

    public void setSpeSheetListItems(ArrayList<SpeSheetListResponseBean.SpeSheetListItem> speSheetListItems) {
        // Stores the caller's list reference itself, so later changes the caller makes to that
        // list show through the getter.
        mSpeSheetListItems = speSheetListItems;
    }

    @Override
    public void init() {
    }


}
