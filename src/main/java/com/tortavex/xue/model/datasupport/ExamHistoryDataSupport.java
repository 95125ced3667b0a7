/*
 * Pages through the exam history for a subject and can fetch one record at a given offset, using
 * the same record-list endpoint for both. Each result goes to the callback passed to the
 * constructor, which has a separate method for the single-record case.
 */
package com.tortavex.xue.model.datasupport;

import androidx.collection.SimpleArrayMap;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.ExamHistoryListResponseBean;
import com.tortavex.xue.model.bean.SheetHistoryItemBean;
import com.tortavex.xue.model.dataaction.ExamHistoryDataAction;
import com.tortavex.xue.model.datacallback.ExamHistoryDataCallBack;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;

/**
 * 描述:做题历史
 */
public class ExamHistoryDataSupport extends BaseDataSupport implements ExamHistoryDataAction {

    /**
     * The request tag is taken from ExamPagerDataSupport's simple name, so requests from this
     * class and that one carry the same tag.
     */
    private final static String TAG = ExamPagerDataSupport.class.getSimpleName();

    private ExamHistoryDataCallBack mExamHistoryDataCallBack = null;
    /**
     * Starts empty and has no setter here, so the getter never returns null.
     */
    private ArrayList<SheetHistoryItemBean> mHistoryItemBeans = new ArrayList<>();

    public ExamHistoryDataSupport(ExamHistoryDataCallBack examHistoryDataCallBack) {
        mExamHistoryDataCallBack = examHistoryDataCallBack;
    }


    @Override
    public void requestData(int sid, int skip, final boolean iscleardata) {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        map.put("sid", String.valueOf(sid));
        // skip is the paging offset and is sent as given, so 40 becomes "40".
        map.put("skip", String.valueOf(skip));
        BaseHttpClient.get(TAG, new UrlConstant().RECORD_LIST, map, new HttpLoadListener<ExamHistoryListResponseBean>() {
            @Override
            public void onSuccess(int statuscode, ExamHistoryListResponseBean response) {
                mExamHistoryDataCallBack.setResponse(response, iscleardata);
            }

            @Override
            public void onFailure(String errorcode, String msg) {
                super.onFailure(errorcode, msg);
                mExamHistoryDataCallBack.netError();
            }
        });
    }

    @Override
    public void requestOneData(String sid, int psize) {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        map.put("sid", String.valueOf(sid));
        // The psize argument is sent as the skip offset and the page size is fixed at one. A call
        // with psize 20 therefore asks for the single record after the first 20.
        map.put("skip", String.valueOf(psize));
        map.put("psize", "1");
        BaseHttpClient.get(TAG, new UrlConstant().RECORD_LIST, map, new HttpLoadListener<ExamHistoryListResponseBean>() {
            @Override
            public void onSuccess(int statuscode, ExamHistoryListResponseBean response) {
                mExamHistoryDataCallBack.setOneResponse(response);
            }

            @Override
            public void onFailure(String errorcode, String msg) {
                super.onFailure(errorcode, msg);
                mExamHistoryDataCallBack.netError();
            }
        });
    }

    public ArrayList<SheetHistoryItemBean> getHistoryItemBeans() {
        return mHistoryItemBeans;
    }

    @Override
    public void init() {
    }


}
