/*
 * Loads one course's detail by filling the detail URL template with three values, then hands the
 * parsed response or a failure to the callback from the constructor.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.CourseDetailResponse;
import com.tortavex.xue.model.dataaction.CourseDetailDataAction;
import com.tortavex.xue.model.datacallback.CourseDetailDataCallBack;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

public class CourseDetailSupport extends BaseDataSupport implements CourseDetailDataAction {

    private CourseDetailDataCallBack mCourseDetailDataCallBack = null;
    /**
     * Label passed to the HTTP client with each request from this class.
     */
    private String TAG = "courese_detail";


    public CourseDetailSupport(CourseDetailDataCallBack dataCallBack) {
        mCourseDetailDataCallBack = dataCallBack;
    }

    @Override
    public void init() {

    }

    @Override
    public void getCourseDetail(String gid, String ltype, String year) {
        // The three arguments fill the template's placeholders in order: gid first, then ltype,
        // then year.
        String url = String.format(new UrlConstant().GET_COURSE_DETAIL_INFO, gid, ltype, year);
        BaseHttpClient.get(TAG, url, new HttpLoadListener<CourseDetailResponse>() {
            @Override
            public void onSuccess(int statuscode, CourseDetailResponse data) {
                // With a null callback, both outcomes are dropped silently instead of throwing.
                if (mCourseDetailDataCallBack != null) {
                    mCourseDetailDataCallBack.setCourseDetailResponse(data);
                }
            }

            @Override
            public void onFailure(String errorcode, String msg) {
                super.onFailure(errorcode, msg);
                if (mCourseDetailDataCallBack != null) {
                    mCourseDetailDataCallBack.netError();
                }
            }
        });
    }
}
