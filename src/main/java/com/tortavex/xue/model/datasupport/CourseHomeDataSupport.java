/*
 * Loads the course home page in two ways: a summary request parsed straight into a response bean,
 * and a per-type course list request whose raw JSON is parsed by hand into display items. The list
 * path checks the body's "state", walks "res.course_list", and for each entry picks the Gson
 * target type from the entry's numeric type, so public and recommended sections carry lesson lists
 * of different shapes. Every outcome, including parse errors, ends in a call on the callback given
 * at construction.
 */
package com.tortavex.xue.model.datasupport;

import android.util.Log;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.CourseHomeItem;
import com.tortavex.xue.model.bean.CourseHomeItemType;
import com.tortavex.xue.model.bean.CourseHomeLessonBean;
import com.tortavex.xue.model.bean.CourseHomeResponseBean;
import com.tortavex.xue.model.bean.CourseHomeResponseList;
import com.tortavex.xue.model.bean.CoursePublicLesson;
import com.tortavex.xue.model.dataaction.CourseHomeDataAction;
import com.tortavex.xue.model.datacallback.CourseHomeDataCallBack;
import com.google.gson.reflect.TypeToken;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseHomeDataSupport implements CourseHomeDataAction {

    private static final String COURSE_HOME_TAG = "COURSE_HOME";

    private CourseHomeDataCallBack mCourseHomeDataCallBack;

    public CourseHomeDataSupport(CourseHomeDataCallBack courseHomeDataCallBack) {
        this.mCourseHomeDataCallBack = courseHomeDataCallBack;
    }

    @Override
    public void getCourseHomeData() {
        // Called with no format arguments, so the URL is the stored template.
        String url = String.format(new UrlConstant().GET_COURSE_HOME_INFO);
        BaseHttpClient.get(COURSE_HOME_TAG, url, new HttpLoadListener<CourseHomeResponseBean>() {
            @Override
            public void onSuccess(int statuscode, CourseHomeResponseBean data) {
                mCourseHomeDataCallBack.setCourseHomeResponse(data);
            }

            @Override
            public void onFailure(String errorcode, String msg) {
                super.onFailure(errorcode, msg);
                mCourseHomeDataCallBack.netError();
            }
        });
    }

    @Override
    public void getCourseListInfo(final int type) {
        // The template's "ent_id=1" query value is replaced with the requested type, so type 3
        // gives "ent_id=3". The type is also passed to format for any placeholder that remains.
        String url = String.format(new UrlConstant().GET_COURSE_HOME_LIST_INFO.replace("ent_id=1","ent_id="+type),type);
        BaseHttpClient.get(COURSE_HOME_TAG, url, new HttpLoadListener<BaseResponseBean>() {
            @Override
            public void onSuccess(int statuscode, BaseResponseBean data) {

            }

            @Override
            public void onSuccess(int statuscode, String rspDataStr, BaseResponseBean data) {
                super.onSuccess(statuscode, rspDataStr, data);
                Log.i("getCourseListInfo" , rspDataStr);
                ArrayList<CourseHomeItem> courseHomeItems = new ArrayList<>();
                try {
                    JSONObject rspData = new JSONObject(rspDataStr);
                    int state = rspData.getInt("state");
                    // Only state 1 counts as success. Any other value reports a network error, and
                    // no list is delivered.
                    if (state == 1){
                        JSONArray resArray = rspData.getJSONObject("res").getJSONArray("course_list");
                        for (int i =0;i<resArray.length();i++){
                            CourseHomeItem courseHomeItem = new CourseHomeItem();
                            JSONObject object = resArray.getJSONObject(i);
                            // Declared inside the loop, this type shadows the method parameter
                            // only within each iteration.
                            int type = object.getInt("type");
                            courseHomeItem.courseHomeItemType = CourseHomeItemType.getCourseHomeItemType(object.getInt("type"));
                            courseHomeItem.courseHomeItemName = object.getString("name");
                            courseHomeItem.courseHomeItemTagUrl = object.getString("tag_url");
                            String courseResult = object.getString("course");
                            CourseHomeResponseList courseHomeResponseList = new CourseHomeResponseList();
                            // An entry whose type matches neither branch keeps an empty list
                            // holder, so it still appears in order but without lessons.
                            if (type == CourseHomeItemType.PUBLIC.getValue()){
                                Type publictype = new TypeToken<ArrayList<CoursePublicLesson>>(){}.getType();
                                courseHomeResponseList.openclass = (ArrayList<CoursePublicLesson>) BaseApplication.getApplication().getGson().fromJson(courseResult, publictype);
                            }else if (type == CourseHomeItemType.RECOMMEND.getValue()){
                                Type recommendType = new TypeToken<ArrayList<CourseHomeLessonBean>>(){}.getType();
                                courseHomeResponseList.recommendlist = (ArrayList<CourseHomeLessonBean>) BaseApplication.getApplication().getGson().fromJson(courseResult, recommendType);
                            }
                            courseHomeItem.courseHomeResponseList = courseHomeResponseList;
                            courseHomeItems.add(courseHomeItem);
                        }
                        // Outside the loop, type is the requested type from the method parameter,
                        // not the last entry's type.
                        mCourseHomeDataCallBack.setCourseListResponse(type,courseHomeItems);
                    }else {
                        mCourseHomeDataCallBack.netError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mCourseHomeDataCallBack.netError();
                }
            }

            @Override
            public void onFailure(String errorcode, String msg) {
                super.onFailure(errorcode, msg);
                mCourseHomeDataCallBack.netError();
            }
        });
    }
}
