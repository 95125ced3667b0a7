/*
 * Turns JSON response strings into course and user entity objects, with one public method per
 * response shape. Each parser starts from a new entity and reads the top-level status. It fills
 * fields from the "result" object only when that status equals 1. Otherwise, or when org.json
 * throws a JSONException partway, it returns the entity as built so far rather than null. Scalar
 * fields go through JsonLibUtils helpers, while nested objects and arrays use org.json getters
 * that throw on absent keys, so sections whose loss should not stop the rest sit in their own try
 * blocks.
 */
package com.dorlerio.kmf.servicegrouplibrary.http;

import android.content.Context;

import com.dorlerio.kmf.servicegrouplibrary.entity.CourseDetailsEntity;
import com.dorlerio.kmf.servicegrouplibrary.entity.CourseDetailsValueEntity;
import com.dorlerio.kmf.servicegrouplibrary.entity.CourseUseDetailsEntity;
import com.dorlerio.kmf.servicegrouplibrary.entity.CourseVideoOperationEntity;
import com.dorlerio.kmf.servicegrouplibrary.entity.ResultStatus;
import com.dorlerio.kmf.servicegrouplibrary.entity.SCCoursepublicLiveEntity;
import com.dorlerio.kmf.servicegrouplibrary.entity.ZhiChiEntity;
import com.dorlerio.kmf.servicegrouplibrary.utils.JsonLibUtils;
import com.dorlerio.kmf.servicegrouplibrary.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserJsonParse {
    /**
     * Lazily created shared instance. It is volatile so that a thread seeing it non-null in the
     * unsynchronized first check also sees a fully constructed object.
     */
    private static volatile UserJsonParse helper;
    /**
     * Holds the application context rather than the one passed in, so an Activity handed to the
     * constructor is not retained by this object.
     */
    private Context context;

    /**
     * Public alongside getInstance, so callers may also create separate instances; each keeps only
     * the application context.
     */
    public UserJsonParse(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each creating one. The
     * first caller's context is the one kept; contexts from later calls are ignored.
     */
    public static UserJsonParse getInstance(Context context) {
        if (helper == null) {
            synchronized (AccountADHttpApi.class) {
                if (helper == null) {
                    helper = new UserJsonParse(context.getApplicationContext());
                }
            }
        }
        return helper;
    }





    public ArrayList<SCCoursepublicLiveEntity> course2VideoLiveListParse(String json){
        ArrayList<SCCoursepublicLiveEntity> list = new ArrayList<>();
        return list;

    }



    /**
     * Parses one course's detail response into a CourseDetailsEntity. It reads top-level fields
     * from "result", then the optional "more" name/content pairs, then the schedule. When
     * classscheduleList_num is positive, the practise and video groups under "classscheduleList"
     * are flattened into one entry per work item. A JSONException at any step ends parsing, but
     * the returned entity keeps every field set before it.
     */
    public CourseDetailsEntity  courseMyInfoParse (String jsonStr){
        CourseDetailsEntity  courseDetailsEntity = new CourseDetailsEntity();

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            ResultStatus resultStatus =  new ResultStatus();
                resultStatus.setStatus(JsonLibUtils.getIntJson("status",jsonObject));
                // "result" is fetched before the status check, so a response lacking it lands in
                // the outer catch and yields the empty entity whatever its status.
                JSONObject  mDsonObjectResult = jsonObject.getJSONObject("result");
            // Any status other than 1 returns the entity with no fields set.
            if (resultStatus.getStatus() != 1){
                return courseDetailsEntity;
            }


            courseDetailsEntity.setId(JsonLibUtils.getStringJson("id",mDsonObjectResult));
            courseDetailsEntity.setName(JsonLibUtils.getStringJson("name",mDsonObjectResult));
            courseDetailsEntity.setBuyed_count(JsonLibUtils.getIntJson("buyed_count",mDsonObjectResult));
            courseDetailsEntity.setPrice(JsonLibUtils.getIntJson("price",mDsonObjectResult));
            courseDetailsEntity.setLimit_count(JsonLibUtils.getIntJson("limit_count",mDsonObjectResult));
            courseDetailsEntity.setBanner(JsonLibUtils.getStringJson("banner",mDsonObjectResult));
            // Here begintime and endtime are stored as the task start and end times, whereas
            // usecourseParse maps them to starttime and endtime.
            courseDetailsEntity.setTask_starttime(JsonLibUtils.getStringJson("begintime",mDsonObjectResult));
            courseDetailsEntity.setTask_endtime(JsonLibUtils.getStringJson("endtime",mDsonObjectResult));
            courseDetailsEntity.setQq_group(JsonLibUtils.getStringJson("qq_group",mDsonObjectResult));
            courseDetailsEntity.setQq_group_url(JsonLibUtils.getStringJson("qq_group_url",mDsonObjectResult));
            courseDetailsEntity.setWeibo_url(JsonLibUtils.getStringJson("weibo_url",mDsonObjectResult));
            courseDetailsEntity.setWeixin_url(JsonLibUtils.getStringJson("weixin_url",mDsonObjectResult));
            courseDetailsEntity.setWeixin_name(JsonLibUtils.getStringJson("weixin_name",mDsonObjectResult));
            courseDetailsEntity.setTeacher_name(JsonLibUtils.getStringJson("teacher_name",mDsonObjectResult));
            courseDetailsEntity.setAccess(JsonLibUtils.getStringJson("access",mDsonObjectResult));

            // A separate try means a missing or malformed "more" array only leaves the value list
            // unset, and parsing still goes on to the schedule. The catch takes any Exception, not
            // just JSONException.
            try {
                JSONArray  mJsonArrayMore =  mDsonObjectResult.getJSONArray("more");
                ArrayList<CourseDetailsValueEntity>  courseDetailsValueEntityList = new ArrayList<CourseDetailsValueEntity>();
                // Each element of "more" becomes one name/content pair, kept in array order.
                for (int i = 0; i < mJsonArrayMore.length();i++){
                    JSONObject jsonObject2 = mJsonArrayMore.getJSONObject(i);
                    CourseDetailsValueEntity value = new CourseDetailsValueEntity();
                    value.setName(JsonLibUtils.getStringJson("name",jsonObject2));
                    value.setContent(JsonLibUtils.getStringJson("content",jsonObject2));
                    courseDetailsValueEntityList.add(value);
                }
                courseDetailsEntity.setValueList(courseDetailsValueEntityList);

            }catch (Exception e){
                e.printStackTrace();
            }

            // getInt throws when the key is absent or not numeric, which exits through the outer
            // catch. A count of zero or below returns early with neither schedule list set.
            int    objectNumCarriculum = mDsonObjectResult.getInt("classscheduleList_num");
            if (objectNumCarriculum > 0){

            } else {
                return courseDetailsEntity;
            }

            JSONObject mDsonObjectClassscheculeList =   mDsonObjectResult.getJSONObject("classscheduleList");
            // Practise and video groups are gated by their own counts, so a zero practise count
            // still lets the videos parse.
            int practiseNum =  mDsonObjectClassscheculeList.getInt("practise_list_num");
            if (practiseNum > 0 ){
                JSONArray mJsonArrayPractise = mDsonObjectClassscheculeList.getJSONArray("practise");

                ArrayList<CourseVideoOperationEntity> courseVideoOperationEntities =  new ArrayList<CourseVideoOperationEntity>();

                // Each practise element is one day: its date and its 1-based position are copied
                // onto every work entry under it. For example, the third element (p1 = 2) holding
                // two work items yields two entities, each with day "3" and that element's date.
                for (int p1 = 0; p1 < mJsonArrayPractise.length();p1++){
                    JSONObject  mDsonObjectPractise = mJsonArrayPractise.getJSONObject(p1);
                    String   date = JsonLibUtils.getStringJson("date",mDsonObjectPractise);
                    JSONArray   mJsonArrayWork = mDsonObjectPractise.getJSONArray("work");
                    for (int w = 0; w < mJsonArrayWork.length(); w++){
                        JSONObject mDsonObjectWork = mJsonArrayWork.getJSONObject(w);
                        CourseVideoOperationEntity  entity = new CourseVideoOperationEntity();
                        entity.setDate(date);
                        entity.setDay( (p1 + 1 ) + "");
                        entity.setId(JsonLibUtils.getStringJson("id",mDsonObjectWork));
                        entity.setCreatetime(JsonLibUtils.getStringJson("createtime",mDsonObjectWork));
                        entity.setType(JsonLibUtils.getStringJson("type",mDsonObjectWork));
                        entity.setName(JsonLibUtils.getStringJson("name",mDsonObjectWork));
                        entity.setTarget_id(JsonLibUtils.getStringJson("target_id",mDsonObjectWork));
                        entity.setUrl(JsonLibUtils.getStringJson("url",mDsonObjectWork));
                        entity.setClass_id(JsonLibUtils.getStringJson("class_id",mDsonObjectWork));
                        entity.setTasktiem(JsonLibUtils.getStringJson("tasktime",mDsonObjectWork));
                        entity.setOpentime(JsonLibUtils.getStringJson("opentime",mDsonObjectWork));
                        entity.setComment_1(JsonLibUtils.getStringJson("comment_1",mDsonObjectWork));
                        entity.setComment_2(JsonLibUtils.getStringJson("comment_2",mDsonObjectWork));
                        entity.setMark(JsonLibUtils.getStringJson("mark",mDsonObjectWork));
                        entity.setStatus(JsonLibUtils.getStringJson("status",mDsonObjectWork));
                        courseVideoOperationEntities.add(entity);
                    }
                    // The list passed here is the one created before the loop, so by the end it
                    // holds the work entries of every day, not only the current one. If the
                    // practise array is empty, no operation list is set.
                    courseDetailsEntity.setOperationList(courseVideoOperationEntities);

                }


            }

            // Video groups use the same date/work layout and copy the same fields per entry as
            // practise. They are collected into their own list, stored through setVidioList.
            int videoNum =  mDsonObjectClassscheculeList.getInt("video_list_num");
            if (videoNum > 0 ){
                JSONArray mJsonArrayinvideo = mDsonObjectClassscheculeList.getJSONArray("video");


                ArrayList<CourseVideoOperationEntity> courseVideoOperationEntities =  new ArrayList<CourseVideoOperationEntity>();

                for (int p1 = 0; p1 < mJsonArrayinvideo.length();p1++){
                    JSONObject  mDsonObjectPractise = mJsonArrayinvideo.getJSONObject(p1);
                    String   date = JsonLibUtils.getStringJson("date",mDsonObjectPractise);
                    JSONArray   mJsonArrayWork = mDsonObjectPractise.getJSONArray("work");
                    for (int w = 0; w < mJsonArrayWork.length(); w++){
                        JSONObject mDsonObjectWork = mJsonArrayWork.getJSONObject(w);

                        CourseVideoOperationEntity  entity = new CourseVideoOperationEntity();
                        entity.setDate(date);
                        entity.setDay( (p1 + 1 ) + "");
                        entity.setId(JsonLibUtils.getStringJson("id",mDsonObjectWork));
                        entity.setCreatetime(JsonLibUtils.getStringJson("createtime",mDsonObjectWork));
                        entity.setType(JsonLibUtils.getStringJson("type",mDsonObjectWork));
                        entity.setName(JsonLibUtils.getStringJson("name",mDsonObjectWork));
                        entity.setTarget_id(JsonLibUtils.getStringJson("target_id",mDsonObjectWork));
                        entity.setUrl(JsonLibUtils.getStringJson("url",mDsonObjectWork));
                        entity.setClass_id(JsonLibUtils.getStringJson("class_id",mDsonObjectWork));
                        entity.setTasktiem(JsonLibUtils.getStringJson("tasktime",mDsonObjectWork));
                        entity.setOpentime(JsonLibUtils.getStringJson("opentime",mDsonObjectWork));
                        entity.setComment_1(JsonLibUtils.getStringJson("comment_1",mDsonObjectWork));
                        entity.setComment_2(JsonLibUtils.getStringJson("comment_2",mDsonObjectWork));
                        entity.setMark(JsonLibUtils.getStringJson("mark",mDsonObjectWork));
                        entity.setStatus(JsonLibUtils.getStringJson("status",mDsonObjectWork));
                        courseVideoOperationEntities.add(entity);

                    }
                    // As with practise, the single list spanning all days is set again after each
                    // day is read.
                    courseDetailsEntity.setVidioList(courseVideoOperationEntities);
                }


            }



        } catch (JSONException e) {
            e.printStackTrace();
        }



        // Reached both on success and after a caught JSONException, so a partly filled entity is
        // returned instead of null.
        return  courseDetailsEntity;
    }

    /**
     * Parses the user's course overview, where courses are grouped into in-class, not-started and
     * ended arrays, each with a count string. Every course becomes a CourseDetailsEntity appended
     * to getUseCourseList in that group order. flag_curriculum records the group: 0 for in class,
     * 1 for not started, 2 for ended.
     */
    public CourseUseDetailsEntity usecourseParse (String jsonStr){
        CourseUseDetailsEntity courseUseDetailsEntity = new CourseUseDetailsEntity();
        try {

            JSONObject    jsonObject = new JSONObject(jsonStr);


            ResultStatus resultStatus =  new ResultStatus();

            resultStatus.setStatus(JsonLibUtils.getIntJson("status",jsonObject));

            JSONObject  mDsonObjectResult = jsonObject.getJSONObject("result");
            // A status other than 1 returns the entity with no counts and no courses.
            if (resultStatus.getStatus() != 1){
                return courseUseDetailsEntity;
            }

            // The three counts are kept as strings and converted with
            // StringUtil.getIntegerFromString below. Only a count above zero makes the parser read
            // its array. A positive count with a missing array therefore throws and ends the whole
            // parse, but courses already added are kept.
            courseUseDetailsEntity.setNostarted_num(JsonLibUtils.getStringJson("nostarted_num",mDsonObjectResult).toString());

            courseUseDetailsEntity.setInclass_num(JsonLibUtils.getStringJson("inclass_num",mDsonObjectResult).toString());
            courseUseDetailsEntity.setEnded_num(JsonLibUtils.getStringJson("ended_num",mDsonObjectResult).toString());

            if (StringUtil.getIntegerFromString(courseUseDetailsEntity.getInclass_num()) > 0){

                JSONArray jsonArray =  mDsonObjectResult.getJSONArray("inclass");
                for (int i = 0; i < jsonArray.length(); i++){

                    CourseDetailsEntity inClassCurriculm = new CourseDetailsEntity();

                    JSONObject    inClassObject = jsonArray.getJSONObject(i);
                    inClassCurriculm.setFlag_curriculum(0);
                    inClassCurriculm.setId(JsonLibUtils.getStringJson("id",inClassObject));
                    inClassCurriculm.setName(JsonLibUtils.getStringJson("name",inClassObject));
                    inClassCurriculm.setRef_type(JsonLibUtils.getStringJson("ref_type",inClassObject));
                    inClassCurriculm.setBuyed_count(JsonLibUtils.getIntJson("buyed_count",inClassObject));
                    inClassCurriculm.setPrice(JsonLibUtils.getIntJson("price",inClassObject));
                    inClassCurriculm.setLimit_count(JsonLibUtils.getIntJson("limit_count",inClassObject));
                    inClassCurriculm.setBanner(JsonLibUtils.getStringJson("banner",inClassObject));
                    inClassCurriculm.setStarttime(JsonLibUtils.getStringJson("begintime",inClassObject));
                    inClassCurriculm.setEndtime(JsonLibUtils.getStringJson("endtime",inClassObject));
                    inClassCurriculm.setTask_starttime(JsonLibUtils.getStringJson("task_starttime",inClassObject));
                    inClassCurriculm.setTask_endtime(JsonLibUtils.getStringJson("task_endtime",inClassObject));

                    // Inner try: if teacher_list or more.introduce is missing, the course is still
                    // added with the fields set above. The teacher list stays set when only the
                    // introduce lookup fails, because it is stored first.
                    try {
                        JSONArray    teacher_list = inClassObject.getJSONArray("teacher_list");
                        ArrayList<String> teacherList = new ArrayList<>();
                        for (int tNum = 0; tNum < teacher_list.length();tNum++){
                            JSONObject object = teacher_list.getJSONObject(tNum);
                            // Only each teacher's name is kept, in array order.
                            teacherList.add(JsonLibUtils.getStringJson("name",object).toString());
                        }
                        inClassCurriculm.setTeacherList(teacherList);

                        // "introduce" is a single object nested under "more", so on success the
                        // value list holds exactly one name/content pair.
                        JSONObject mJsonObjectIntroduce = inClassObject.getJSONObject("more").getJSONObject("introduce");
                        ArrayList<CourseDetailsValueEntity> courseDetailsValueEntityList = new ArrayList<CourseDetailsValueEntity>();
                        CourseDetailsValueEntity  inclassCurriculmIntroduce =  new CourseDetailsValueEntity();
                        inclassCurriculmIntroduce.setName(JsonLibUtils.getStringJson("name",mJsonObjectIntroduce).toString());
                        inclassCurriculmIntroduce.setContent(JsonLibUtils.getStringJson("content",mJsonObjectIntroduce).toString());
                        courseDetailsValueEntityList.add(inclassCurriculmIntroduce);

                        inClassCurriculm.setValueList(courseDetailsValueEntityList);

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Adds to the list the getter returns, which relies on a new
                    // CourseUseDetailsEntity already holding a non-null list.
                    courseUseDetailsEntity.getUseCourseList().add(inClassCurriculm);
                }


            }

            // Not-started courses follow the in-class ones in the same list, parse the same keys,
            // and are tagged 1.
            if (StringUtil.getIntegerFromString(courseUseDetailsEntity.getNostarted_num()) > 0){

                JSONArray jsonArray =  mDsonObjectResult.getJSONArray("nostarted");
                for (int i = 0; i < jsonArray.length(); i++){

                    CourseDetailsEntity nostarted = new CourseDetailsEntity();

                    JSONObject    nostartedObject = jsonArray.getJSONObject(i);
                    nostarted.setFlag_curriculum(1);
                    nostarted.setId(JsonLibUtils.getStringJson("id",nostartedObject));
                    nostarted.setName(JsonLibUtils.getStringJson("name",nostartedObject));
                    nostarted.setRef_type(JsonLibUtils.getStringJson("ref_type",nostartedObject));
                    nostarted.setBuyed_count(JsonLibUtils.getIntJson("buyed_count",nostartedObject));
                    nostarted.setPrice(JsonLibUtils.getIntJson("price",nostartedObject));
                    nostarted.setLimit_count(JsonLibUtils.getIntJson("limit_count",nostartedObject));
                    nostarted.setBanner(JsonLibUtils.getStringJson("banner",nostartedObject));
                    nostarted.setStarttime(JsonLibUtils.getStringJson("begintime",nostartedObject));
                    nostarted.setEndtime(JsonLibUtils.getStringJson("endtime",nostartedObject));
                    nostarted.setTask_starttime(JsonLibUtils.getStringJson("task_starttime",nostartedObject));
                    nostarted.setTask_endtime(JsonLibUtils.getStringJson("task_endtime",nostartedObject));
                    // Same partial-failure handling as the in-class block: a missing teacher_list
                    // or introduce still lets the course be added below.
                    try{
                        JSONArray    teacher_list = nostartedObject.getJSONArray("teacher_list");
                        ArrayList<String> teacherList = new ArrayList<>();
                        for (int tNum = 0; tNum < teacher_list.length();tNum++){
                            JSONObject object = teacher_list.getJSONObject(tNum);
                            teacherList.add(JsonLibUtils.getStringJson("name",object));
                        }
                        nostarted.setTeacherList(teacherList);
                        JSONObject mJsonObjectIntroduce = nostartedObject.getJSONObject("more").getJSONObject("introduce");
                        ArrayList<CourseDetailsValueEntity> courseDetailsValueEntityList = new ArrayList<CourseDetailsValueEntity>();
                        CourseDetailsValueEntity  inclassCurriculmIntroduce =  new CourseDetailsValueEntity();
                        inclassCurriculmIntroduce.setName(JsonLibUtils.getStringJson("name",mJsonObjectIntroduce));
                        inclassCurriculmIntroduce.setContent(JsonLibUtils.getStringJson("content",mJsonObjectIntroduce));
                        courseDetailsValueEntityList.add(inclassCurriculmIntroduce);
                        nostarted.setValueList(courseDetailsValueEntityList);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    courseUseDetailsEntity.getUseCourseList().add(nostarted);
                }

            }

            // Ended courses are appended last and tagged 2, so a list index alone does not tell
            // the group; flag_curriculum does.
            if (StringUtil.getIntegerFromString(courseUseDetailsEntity.getEnded_num()) > 0){

                JSONArray jsonArray =  mDsonObjectResult.getJSONArray("ended");
                for (int i = 0; i < jsonArray.length(); i++){

                    CourseDetailsEntity ended = new CourseDetailsEntity();

                    JSONObject    endedObject = jsonArray.getJSONObject(i);
                    ended.setFlag_curriculum(2);
                    ended.setId(JsonLibUtils.getStringJson("id",endedObject));
                    ended.setName(JsonLibUtils.getStringJson("name",endedObject));
                    ended.setRef_type(JsonLibUtils.getStringJson("ref_type",endedObject));
                    ended.setBuyed_count(JsonLibUtils.getIntJson("buyed_count",endedObject));
                    ended.setPrice(JsonLibUtils.getIntJson("price",endedObject));
                    ended.setLimit_count(JsonLibUtils.getIntJson("limit_count",endedObject));
                    ended.setBanner(JsonLibUtils.getStringJson("banner",endedObject));
                    ended.setStarttime(JsonLibUtils.getStringJson("begintime",endedObject));
                    ended.setEndtime(JsonLibUtils.getStringJson("endtime",endedObject));
                    ended.setTask_starttime(JsonLibUtils.getStringJson("task_starttime",endedObject));
                    ended.setTask_endtime(JsonLibUtils.getStringJson("task_endtime",endedObject));
                    try {
                        JSONArray    teacher_list = endedObject.getJSONArray("teacher_list");
                        ArrayList<String> teacherList = new ArrayList<>();
                        for (int tNum = 0; tNum < teacher_list.length();tNum++){
                            JSONObject object = teacher_list.getJSONObject(tNum);
                            teacherList.add(JsonLibUtils.getStringJson("name",object));
                        }
                        ended.setTeacherList(teacherList);
                        JSONObject mJsonObjectIntroduce = endedObject.getJSONObject("more").getJSONObject("introduce");
                        ArrayList<CourseDetailsValueEntity> courseDetailsValueEntityList = new ArrayList<CourseDetailsValueEntity>();
                        CourseDetailsValueEntity  inclassCurriculmIntroduce =  new CourseDetailsValueEntity();
                        inclassCurriculmIntroduce.setName(JsonLibUtils.getStringJson("name",mJsonObjectIntroduce));
                        inclassCurriculmIntroduce.setContent(JsonLibUtils.getStringJson("content",mJsonObjectIntroduce));
                        courseDetailsValueEntityList.add(inclassCurriculmIntroduce);
                        ended.setValueList(courseDetailsValueEntityList);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    courseUseDetailsEntity.getUseCourseList().add(ended);
                }

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returned even after a JSONException, so callers get the courses parsed up to the failure
        // rather than null.
        return  courseUseDetailsEntity;
    }


    /**
     * Reads the four ex_ fields from "result" into a ZhiChiEntity. Unlike the other parsers,
     * status is read with getInt directly, so a missing or non-numeric status throws and the empty
     * entity comes back through the catch.
     */
    public ZhiChiEntity zhichiInfoParse(String jsonStr){
        ZhiChiEntity  zhiChiEntity = new ZhiChiEntity();

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            ResultStatus resultStatus =  new ResultStatus();
            resultStatus.setStatus(jsonObject.getInt("status"));
            JSONObject  mDsonObjectResult = jsonObject.getJSONObject("result");
            // As in the other parsers, "result" must exist even when status is not 1, or the catch
            // returns the same empty entity.
            if (resultStatus.getStatus() != 1){
                return  zhiChiEntity;
            }
            zhiChiEntity.setEx_uid(JsonLibUtils.getStringJson("ex_uid",mDsonObjectResult));
            zhiChiEntity.setEx_name(JsonLibUtils.getStringJson("ex_name",mDsonObjectResult));
            zhiChiEntity.setEx_email(JsonLibUtils.getStringJson("ex_email",mDsonObjectResult));
            zhiChiEntity.setEx_mobile(JsonLibUtils.getStringJson("ex_mobile",mDsonObjectResult));


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  zhiChiEntity;
    }
}
