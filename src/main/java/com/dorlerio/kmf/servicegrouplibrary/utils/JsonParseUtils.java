/*
 * Parses a course-list response into Course2publicLiveBean objects. course2VideoLiveListParse
 * reads the root status and result, and only for status 200 passes each element of result.item to
 * getCourse2publicLiveBean. That method copies the course's scalar fields, the platform-specific
 * settings chosen by platform, the main teacher from teacher_info, and the optional all_teachers
 * array. Any JSONException from an item travels up to the list parser, which catches it and
 * returns the beans built so far.
 */
package com.dorlerio.kmf.servicegrouplibrary.utils;

import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils;
import com.dorlerio.kmf.servicegrouplibrary.bean.Course2TeacherBean;
import com.dorlerio.kmf.servicegrouplibrary.bean.Course2publicLiveBean;
import com.dorlerio.kmf.servicegrouplibrary.bean.LiveTeacherInformationBean;
import com.dorlerio.kmf.servicegrouplibrary.bean.PlatformParamsBean;
import com.dorlerio.kmf.servicegrouplibrary.entity.ResultStatus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseUtils {
    /**
     * Never returns null. Bad JSON gives an empty list, and a failure partway through item gives
     * the beans parsed before it, in order.
     */
    public static ArrayList<Course2publicLiveBean> course2VideoLiveListParse(String json) {
        ArrayList<Course2publicLiveBean> course2publicLiveBeans = new ArrayList<>();
        try {
            JSONObject rootObject = new JSONObject(json);
            ResultStatus resultStatus = new ResultStatus();
            // A missing or non-integer status throws at once, so the list stays empty.
            resultStatus.setStatus(rootObject.getInt("status"));

            // Read before the status check, so a body without an object at result ends parsing
            // even when status is not 200.
            JSONObject result = rootObject.getJSONObject("result");
            // Any other status returns the empty list, without reading item.
            if (resultStatus.getStatus() == 200) {
                //普通课程列表
                JSONArray item = result.getJSONArray("item");
                // Beans are added in array order, so list position matches the position in item.
                for (int i = 0; i < item.length(); i++) {
                    JSONObject jsCourse2publicLiveBean = item.getJSONObject(i);
                    // One element that throws here stops the loop, and the later elements are
                    // dropped.
                    Course2publicLiveBean course2publicLiveBean = getCourse2publicLiveBean(jsCourse2publicLiveBean);
                    course2publicLiveBeans.add(course2publicLiveBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return course2publicLiveBeans;
    }

    /**
     * Declares JSONException rather than catching it, so a caller decides whether one bad element
     * aborts a whole list; course2VideoLiveListParse lets it end the loop.
     */
    public static Course2publicLiveBean getCourse2publicLiveBean(JSONObject jsCourse2publicLiveBean) throws JSONException {
        Course2publicLiveBean course2publicLiveBean = new Course2publicLiveBean();
        // String and int fields are copied one by one through JsonUtils, each under its JSON key
        // as written.
        course2publicLiveBean.setId(JsonUtils.getStringJson("id", jsCourse2publicLiveBean));
        course2publicLiveBean.setTitle(JsonUtils.getStringJson("title", jsCourse2publicLiveBean));
        course2publicLiveBean.setContent(JsonUtils.getStringJson("content", jsCourse2publicLiveBean));
        course2publicLiveBean.setSite(JsonUtils.getIntJson("site", jsCourse2publicLiveBean));
        course2publicLiveBean.setSubject(JsonUtils.getIntJson("subject", jsCourse2publicLiveBean));
        course2publicLiveBean.setTeacher(JsonUtils.getIntJson("teacher", jsCourse2publicLiveBean));
        course2publicLiveBean.setStime(JsonUtils.getStringJson("stime", jsCourse2publicLiveBean));
        course2publicLiveBean.setEtime(JsonUtils.getStringJson("etime", jsCourse2publicLiveBean));
        course2publicLiveBean.setDate(JsonUtils.getStringJson("date", jsCourse2publicLiveBean));
        course2publicLiveBean.setStime_cn(JsonUtils.getStringJson("stime_cn", jsCourse2publicLiveBean));
        course2publicLiveBean.setSite_cn(JsonUtils.getStringJson("site_cn", jsCourse2publicLiveBean));
        course2publicLiveBean.setSubject_cn(JsonUtils.getStringJson("subject_cn", jsCourse2publicLiveBean));
        course2publicLiveBean.setCourse_status(JsonUtils.getIntJson("course_status", jsCourse2publicLiveBean));
        course2publicLiveBean.setCourse_subject(JsonUtils.getIntJson("course_subject", jsCourse2publicLiveBean));
        course2publicLiveBean.setToefl_vation_num(JsonUtils.getIntJson("toefl_vation_num", jsCourse2publicLiveBean));
        course2publicLiveBean.setToefl_watching_num(JsonUtils.getIntJson("toefl_watching_num", jsCourse2publicLiveBean));
        // Read once and kept, because it decides which keys of platform_params are read below.
        int platform = JsonUtils.getIntJson("platform", jsCourse2publicLiveBean);
        course2publicLiveBean.setPlatform(platform);
        // Read for every platform, even when neither branch below uses it.
        JSONObject jsPlatform_params = JsonUtils.getJSONObjectJson("platform_params", jsCourse2publicLiveBean);
        // platform 0 sets only gensee_id; platform 7 clears gensee_id and builds a
        // PlatformParamsBean. Any other value leaves both unset.
        if (platform == 0) {
            course2publicLiveBean.setGensee_id(JsonUtils.getStringJson("gensee_id", jsPlatform_params));
        } else if (platform == 7) {
            course2publicLiveBean.setGensee_id("");
            PlatformParamsBean platformParamsBean = new PlatformParamsBean();
            platformParamsBean.setAppKey(JsonUtils.getStringJson("app_key", jsPlatform_params));
            platformParamsBean.setRole(JsonUtils.getStringJson("role", jsPlatform_params));
            platformParamsBean.setLiveType(JsonUtils.getStringJson("live_type", jsPlatform_params));
            platformParamsBean.setCourseType(JsonUtils.getStringJson("course_type", jsPlatform_params));
            platformParamsBean.setUniqueId(JsonUtils.getStringJson("unique_id", jsPlatform_params));
            // When class_id is absent, the class ID is "0" rather than an empty string.
            if (jsPlatform_params.has("class_id")) {
                platformParamsBean.setClassId(JsonUtils.getStringJson("class_id", jsPlatform_params));
            } else {
                platformParamsBean.setClassId("0");
            }
            course2publicLiveBean.setPlatformParamsBean(platformParamsBean);
        }
        course2publicLiveBean.setReservation(JsonUtils.getIntJson("reservation", jsCourse2publicLiveBean));
        // A Course2TeacherBean is always built and attached, from whatever teacher_info yields.
        JSONObject jsTeacher_info = JsonUtils.getJSONObjectJson("teacher_info", jsCourse2publicLiveBean);
        Course2TeacherBean course2TeacherBean = new Course2TeacherBean();
        course2TeacherBean.setId(JsonUtils.getIntJson("id", jsTeacher_info));
        course2TeacherBean.setName(JsonUtils.getStringJson("name", jsTeacher_info));
        course2TeacherBean.setNickname(JsonUtils.getStringJson("nickname", jsTeacher_info));
        course2TeacherBean.setHead_pic(JsonUtils.getStringJson("head_pic", jsTeacher_info));
        course2TeacherBean.setMobile_head_pic(JsonUtils.getStringJson("mobile_head_pic", jsTeacher_info));
        course2TeacherBean.setTeacher_tag(JsonUtils.getStringJson("teacher_tag", jsTeacher_info));
        course2TeacherBean.setIntroduce(JsonUtils.getStringJson("introduce", jsTeacher_info));
        course2TeacherBean.setSite_cn(JsonUtils.getStringJson("site_cn", jsTeacher_info));
        course2TeacherBean.setSubject_cn(JsonUtils.getStringJson("subject_cn", jsTeacher_info));
        course2publicLiveBean.setTeacherBean(course2TeacherBean);
        // all_teachers is read only when the key is present and the array is non-empty; otherwise
        // setLiveTeacherInformationBeans is never called and keeps its default.
        if (jsCourse2publicLiveBean.has("all_teachers")) {
            JSONArray all_teachersJSONArray = JsonUtils.getJSONArrayJson("all_teachers", jsCourse2publicLiveBean);
            if (all_teachersJSONArray != null && all_teachersJSONArray.length() > 0) {
                // Sized to the array, since every element adds exactly one bean.
                ArrayList<LiveTeacherInformationBean> liveTeacherInformationBeans = new ArrayList<>(all_teachersJSONArray.length());
                for (int i = 0; i < all_teachersJSONArray.length(); i++) {
                    // An element that is not an object throws, which ends this course and, through
                    // the list parser, the rest of the list.
                    JSONObject jsonObject = all_teachersJSONArray.getJSONObject(i);
                    LiveTeacherInformationBean liveTeacherInformationBean = new LiveTeacherInformationBean();
                    liveTeacherInformationBean.setId(JsonUtils.getIntJson("id", jsonObject));
                    liveTeacherInformationBean.setTeacherId(JsonUtils.getIntJson("teacher_id", jsonObject));
                    liveTeacherInformationBean.setTeacherId(JsonUtils.getIntJson("teacher_id", jsonObject));
                    liveTeacherInformationBean.setName(JsonUtils.getStringJson("name", jsonObject));
                    liveTeacherInformationBean.setIntroduce(JsonUtils.getStringJson("introduce", jsonObject));
                    liveTeacherInformationBean.setHead_pic(JsonUtils.getStringJson("head_pic", jsonObject));
                    // Tags are set only when the array has elements, so an empty or missing tags
                    // entry leaves the bean's tags unset.
                    JSONArray tagsJSONArray = JsonUtils.getJSONArrayJson("tags", jsonObject);
                    if (tagsJSONArray != null && tagsJSONArray.length() > 0) {
                        ArrayList<String> tags = new ArrayList<>(tagsJSONArray.length());
                        for (int j = 0; j < tagsJSONArray.length(); j++) {
                            // getString turns each tag into text; a non-string tag is turned into
                            // its text form, not skipped.
                            tags.add(tagsJSONArray.getString(j));
                        }
                        liveTeacherInformationBean.setTags(tags);
                    }
                    liveTeacherInformationBeans.add(liveTeacherInformationBean);
                }
                course2publicLiveBean.setLiveTeacherInformationBeans(liveTeacherInformationBeans);
            }
        }
        // Read after the teacher data, so a throw in all_teachers means this field is never set.
        course2publicLiveBean.setSiteProductLine(JsonUtils.getStringJson("site_product_line", jsCourse2publicLiveBean));
        return course2publicLiveBean;
    }
}
