/*
 * Fetches the course list for one subject by putting its id into the URL template, then forwards
 * the parsed response or a failure to the callback passed to the constructor.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.CourseListResponse;
import com.tortavex.xue.model.dataaction.CourseListDataAction;
import com.tortavex.xue.model.datacallback.CourseListDataCallBack;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

public class CourseListDataSupport implements CourseListDataAction {

    private CourseListDataCallBack mCourseListDataCallBack;

    public CourseListDataSupport(CourseListDataCallBack courseListDataCallBack) {
        this.mCourseListDataCallBack = courseListDataCallBack;
    }

    @Override
    public void getCourseListInfo(String subjectId) {
        String url = String.format(new UrlConstant().GET_COURSE_LIST_INFO, subjectId);
        // The request label is the runtime class's simple name, so a subclass would tag its
        // requests with its own name.
        BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<CourseListResponse>() {
            @Override
            public void onSuccess(int statuscode, CourseListResponse courseListResponse) {
                mCourseListDataCallBack.setCourseListResponse(courseListResponse);
            }

            @Override
            public void onFailure(String errorcode, String msg) {
                // The default failure handling runs before the callback is told.
                super.onFailure(errorcode, msg);
                mCourseListDataCallBack.netError();
            }
        });
    }
}
