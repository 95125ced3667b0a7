/*
 * Loads the exam report for a sheet and hands the parsed response, or a network-error signal, to
 * the callback given at construction.
 */
package com.tortavex.xue.model.datasupport;

import androidx.collection.SimpleArrayMap;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.ExamReportResponseBean;
import com.tortavex.xue.model.dataaction.ExamReportDataAction;
import com.tortavex.xue.model.datacallback.ExamReportDataCallBack;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

public class ExamReportDataSupport extends BaseDataSupport implements ExamReportDataAction {

    private static String TAG = ExamReportDataSupport.class.getSimpleName();

    private ExamReportDataCallBack mExamReportDataCallBack;

    /**
     * The callback is fixed here and used unchecked by both handlers, so it must not be null.
     */
    public ExamReportDataSupport(ExamReportDataCallBack examReportDataCallBack) {
        mExamReportDataCallBack = examReportDataCallBack;
    }

    @Override
    public void init() {

    }

    @Override
    public void requestData(int sheetid) {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<>();
        map.put("id", String.valueOf(sheetid));

        BaseHttpClient.get(TAG, new UrlConstant().EXAM_REPORT, map, new HttpLoadListener<ExamReportResponseBean>() {
            @Override
            public void onSuccess(int code, ExamReportResponseBean response) {
                mExamReportDataCallBack.setResponse(response);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                mExamReportDataCallBack.netError();
            }
        });
    }
}
