/*
 * Turns the JSON text of course-related server responses into bean objects. Each public method
 * reads a top-level status and maps the result payload only when the status equals that response's
 * success code, which is 200 for most and 1 for the user-info, public-replay list and public-live
 * list responses. Otherwise it returns an empty bean, an empty list or null. Some methods copy
 * fields one by one through JsonUtils and org.json. Others hand the result text to Gson, most of
 * them through the private parse helper, which falls back to a newly built instance. Caught errors
 * are printed and not rethrown, so callers get default or partly filled objects instead of
 * exceptions.
 */
package com.dorlerio.kmf.servicegrouplibrary.course.json;

import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.BaseEntity;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.Course2PublicRepEntity;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.Course2PublicRepListEntity;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.Course2TeacherEntity;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.Course2publicLiveEntity;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.CourseTableEntity;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.CourseTeacherInformationEntity;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.LiveInfoEntity;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.LiveReplyInfoEntity;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.MeiQiaEntity;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.MyCourseEntity;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.ReplyInfoEntity;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.ScheduleMonthEntity;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.TaskBean;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.TaskByDayBean;
import com.dorlerio.kmf.servicegrouplibrary.course.bean.VideoInfoEntity;
import com.dorlerio.kmf.servicegrouplibrary.entity.GenseeEntity;
import com.dorlerio.kmf.servicegrouplibrary.entity.ResultStatus;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 名称：JsonParse<br>
 * 描述：课程相关接口返回数据的解析
 */

public class JsonParse {

  /**
   * Parses the envelope and, when its status equals expectedStatus, deserializes the result text
   * into clazz and copies the status onto the new object. A status mismatch, a JSONException or a
   * Gson JsonParseException returns a fresh instance from newClazzInstance instead, and that
   * instance gets no status from here. Example: status 200 with expectedStatus 200 gives a
   * populated bean holding 200, while status 404 gives an empty bean.
   */
  private <T extends BaseEntity> T parse(int expectedStatus, String json, Class<T> clazz) {
    try {
      JSONObject jsonObject = new JSONObject(json);
      // Every caller in this class passes 200 as expectedStatus.
      int status = JsonUtils.getIntJson("status", jsonObject);
      if (status == expectedStatus) {
        String result = jsonObject.getString("result");
        Gson gson = new GsonBuilder().serializeNulls().create();
        // Gson matches result keys to fields of clazz by name and ignores keys that have no
        // matching field.
        T entity = gson.fromJson(result, clazz);
        // The status comes from the envelope, not from result, so it has to be set on the object
        // Gson has just built.
        entity.setResultStatus(status);
        return entity;
      } else {
        return newClazzInstance(clazz);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      return newClazzInstance(clazz);
    } catch (JsonParseException e) {
      e.printStackTrace();
      return newClazzInstance(clazz);
    }
  }

  /**
   * Needs clazz to have an accessible no-argument constructor. If construction fails, the error is
   * printed and null is returned, so parse and every method that delegates to it can also return
   * null.
   */
  private <T extends BaseEntity> T newClazzInstance(Class<T> clazz) {
    try {
      return clazz.newInstance();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }


  /**
   * 名称：parseExtuserinfo<br>
   * 描述：解析美洽用户信息<br>
   * 返回：com.dorlerio.kmf.servicegrouplibrary.course.bean.MeiQiaEntity<br>
   * 参数：json<br>
   */
  public MeiQiaEntity parseExtuserinfo(String json) {
    // Created before parsing so a bean is returned even when the text is not valid JSON.
    MeiQiaEntity meiQiaEntity = new MeiQiaEntity();
    try {
      JSONObject jsonObject = new JSONObject(json);
      // The status is stored before result is read, so a response whose result is missing or not
      // an object still returns a bean with its status but no user fields.
      meiQiaEntity.setResultStatus(jsonObject.getInt("status"));

      // Fetched before the status check, so a non-object result raises JSONException whatever the
      // status is.
      JSONObject jsonObject2 = jsonObject.getJSONObject("result");
      // This response uses 1 as its success code, not the 200 used by parseMyCourse and the Gson
      // delegations.
      if (meiQiaEntity.getResultStatus() == 1) {

        meiQiaEntity.setEx_uid(JsonUtils.getStringJson("ex_uid", jsonObject2));
        meiQiaEntity.setEx_name(JsonUtils.getStringJson("ex_name", jsonObject2));
        meiQiaEntity.setEx_email(JsonUtils.getStringJson("ex_email", jsonObject2));
        meiQiaEntity.setEx_mobile(JsonUtils.getStringJson("ex_mobile", jsonObject2));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return meiQiaEntity;
  }

  /**
   * 名称：parseMyCourse<br>
   * 描述：我的课程<br>
   * 返回：java.util.List<com.dorlerio.kmf.servicegrouplibrary.course.bean.MyCourseEntity><br>
   * 参数：json<br>
   */
  public List<MyCourseEntity> parseMyCourse(String json) {
    // Returned as-is on every path, so a JSONException partway through leaves only the courses
    // completed before it.
    List<MyCourseEntity> myCourseEntities = new ArrayList<>();
    try {
      JSONObject jsonObject = new JSONObject(json);
      int status = JsonUtils.getIntJson("status", jsonObject);
      if (status == 200) {

        JSONObject jsonObject1 = jsonObject.getJSONObject("result");

        // getJSONArray throws when userCourse is missing, and the method then returns an empty
        // list.
        JSONArray jsonArray = jsonObject1.getJSONArray("userCourse");

        for (int i = 0; i < jsonArray.length(); i++) {

          JSONObject myCourseObject = jsonArray.getJSONObject(i);

          MyCourseEntity myCourseEntity = new MyCourseEntity();
          myCourseEntity.setId(JsonUtils.getIntJson("id", myCourseObject));
          myCourseEntity.setVersion(JsonUtils.getIntJson("version", myCourseObject));
          myCourseEntity.setAlias(JsonUtils.getStringJson("alias", myCourseObject));
          myCourseEntity.setName(JsonUtils.getStringJson("name", myCourseObject));
          myCourseEntity.setBegintime(JsonUtils.getLongJson("begintime", myCourseObject));
          myCourseEntity.setEndtime(JsonUtils.getLongJson("endtime", myCourseObject));
          myCourseEntity.setEffective_day(JsonUtils.getIntJson("effective_day", myCourseObject));
          myCourseEntity.setShowStatus(JsonUtils.getStringJson("showStatus", myCourseObject));
          myCourseEntity.setDelay_starttime(
                  JsonUtils.getLongJson("delay_starttime", myCourseObject));
          myCourseEntity.setDelay_endtime(JsonUtils.getLongJson("delay_endtime", myCourseObject));
          myCourseEntity.setStatus_ing(JsonUtils.getIntJson("status_ing", myCourseObject));
          myCourseEntity.setStatus_delay(JsonUtils.getIntJson("status_delay", myCourseObject));
          myCourseEntity.setRef_type(JsonUtils.getIntJson("ref_type", myCourseObject));

          JSONArray teacherArray = JsonUtils.getJSONArrayJson("teacher", myCourseObject);
          // The teacher list is set only when at least one teacher entry exists, so a course
          // without teachers keeps whatever default the bean holds.
          if (teacherArray != null && teacherArray.length() > 0) {
            ArrayList<CourseTeacherInformationEntity> courseTeacherList = new ArrayList<>(
                    teacherArray.length());
            for (int j = 0; j < teacherArray.length(); j++) {

              JSONObject teacherJSONObject = teacherArray.getJSONObject(j);

              CourseTeacherInformationEntity teacher = new CourseTeacherInformationEntity();
              teacher.setHeadImage(JsonUtils.getStringJson("head_image", teacherJSONObject));
              teacher.setName(JsonUtils.getStringJson("name", teacherJSONObject));

              courseTeacherList.add(teacher);
            }
            myCourseEntity.setTeacherList(courseTeacherList);

          }

          // optJSONObject yields null when parent is missing or not an object. The continue then
          // drops the whole course, with its already-parsed teachers. Example: three courses where
          // the second has no parent give a list of two.
          JSONObject parentObject = myCourseObject.optJSONObject("parent");
          if (parentObject == null) {
            continue;
          }
          myCourseEntity.setParent_name(JsonUtils.getStringJson("name", parentObject));

          // Added last, so only courses that got through every step above appear in the result.
          myCourseEntities.add(myCourseEntity);

        }


      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return myCourseEntities;
  }


  /**
   * 名称：parseScheduleMonth<br>
   * 描述：月份信息反馈<br>
   * 返回：com.dorlerio.kmf.servicegrouplibrary.course.bean.ScheduleMonthEntity<br>
   * 参数：json<br>
   */
  public ScheduleMonthEntity parseScheduleMonth(String json) {
    // Returned on every path; without status 200 and a non-null map it keeps its constructed
    // defaults.
    ScheduleMonthEntity scheduleMonthEntity = new ScheduleMonthEntity();
    try {
      JSONObject jsonObject = new JSONObject(json);
      int status = JsonUtils.getIntJson("status", jsonObject);
      if (status == 200) {

        String result = jsonObject.getString("result");
        // Only JSONException is caught in this method, so an exception thrown by Gson reaches the
        // caller.
        Gson gson = new GsonBuilder().serializeNulls().create();
        // The anonymous TypeToken keeps the generic Map type at runtime so Gson can build TaskBean
        // values. Each top-level key of result becomes a map key, so a result with two keys gives
        // a two-entry map.
        Map<String, ScheduleMonthEntity.TaskBean> resultMap = gson.fromJson(result,
                new TypeToken<Map<String, ScheduleMonthEntity.TaskBean>>() {
                }.getType());
        // The status is recorded only together with the map, so a caller can tell a successful
        // parse by the status the entity carries.
        if (resultMap != null) {
          scheduleMonthEntity.setTaskMap(resultMap);
          scheduleMonthEntity.setResultStatus(status);

        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return scheduleMonthEntity;
  }


  /**
   * 名称：parseTaskByDay<br>
   * 描述：每日课程信息反馈<br>
   * 返回：com.dorlerio.kmf.servicegrouplibrary.course.bean.TaskByDayBean<br>
   * 参数：day, json<br>
   */
  public TaskByDayBean parseTaskByDay(String day, String json) {

    try {
      JSONObject jsonObject = new JSONObject(json);
      int status = JsonUtils.getIntJson("status", jsonObject);
      if (status == 200) {
        String result = jsonObject.getString("result");
        Gson gson = new GsonBuilder().serializeNulls().create();
        // The whole result is deserialized as a map from key to TaskByDayBean, and only the entry
        // for the given day is used.
        Map<String, TaskByDayBean> taskByDayEntities = gson.fromJson(result,
                new TypeToken<Map<String, TaskByDayBean>>() {
                }.getType());
        if (taskByDayEntities != null && taskByDayEntities.size() > 0) {
          // get returns null when day is not a key. That is the same value returned for a non-200
          // status, an empty map or a JSON error, so null alone does not say which case happened.
          return taskByDayEntities.get(day);
        }

      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return null;
  }


  /**
   * 名称：parseCourseTable<br>
   * 描述：课程表信息<br>
   * 返回：com.dorlerio.kmf.servicegrouplibrary.course.bean.CourseTableEntity<br>
   * 参数：json<br>
   */
  public CourseTableEntity parseCourseTable(String json) {
    // A non-200 response gives an empty CourseTableEntity rather than null, unless construction
    // itself fails.
    return parse(200, json, CourseTableEntity.class);
  }


  /**
   * 名称：parseCourseTableStageList<br>
   * 描述：解析一级目录<br>
   * 返回：com.dorlerio.kmf.servicegrouplibrary.course.bean.CourseTableEntity<br>
   * 参数：id, json<br>
   */
  public CourseTableEntity parseCourseTableStageList(String id, String json) {
    CourseTableEntity courseTableEntity = new CourseTableEntity();
    // The outer key is the caller's id and the inner keys are the stage keys under result.task.
    // The map is handed to the entity on every path, so on failure the entity receives an empty
    // map rather than none.
    Map<String, Map<String, List<TaskBean>>> stageMaps = new HashMap<String, Map<String, List<TaskBean>>>();

    try {
      JSONObject jsonObject = new JSONObject(json);
      int status = JsonUtils.getIntJson("status", jsonObject);
      if (status == 200) {

        JSONObject resultObject = jsonObject.getJSONObject("result");
        JSONObject taskObject = resultObject.getJSONObject("task");
        // Keys are visited in JSONObject order but stored in a HashMap, so the order of the stages
        // is not kept.
        Iterator<String> stringIterator = taskObject.keys();
        Map<String, List<TaskBean>> stringListMap = new HashMap<String, List<TaskBean>>();
        while (stringIterator.hasNext()) {
          String key = stringIterator.next();
          JSONObject object = taskObject.getJSONObject(key);
          // Each stage must be an object holding a task array. Otherwise JSONException ends the
          // whole parse, and nothing is stored under id.
          JSONArray jsonArray = object.getJSONArray("task");
          List<TaskBean> taskBeanList = new ArrayList<>();
          for (int i = 0; i < jsonArray.length(); i++) {
            // Each element is read as a string and deserialized into a TaskBean on its own.
            String json1 = jsonArray.getString(i);
            Gson gson = new GsonBuilder().serializeNulls().create();
            TaskBean taskBean = gson.fromJson(json1, TaskBean.class);
            // only task types 0 and 3 are kept
            if (taskBean.getType() == 0
                    || taskBean.getType() == 3) {

              taskBeanList.add(taskBean);
            }
          }
          // Example: a task object {"s1":{"task":[items of type 0, 1 and 3]}} ends as s1 mapped to
          // the type 0 and type 3 beans. A stage whose items all have other types still gets an
          // empty list.
          stringListMap.put(key, taskBeanList);
        }


        // Stored only after all stages have parsed, so the returned map has at most one entry,
        // keyed by id. The entity's status is never set in this method.
        stageMaps.put(id, stringListMap);


      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    courseTableEntity.setList(stageMaps);


    return courseTableEntity;
  }

  /**
   * 名称：parseLiveInfo<br>
   * 描述：直播信息<br>
   * 返回：com.dorlerio.kmf.servicegrouplibrary.course.bean.LiveInfoEntity<br>
   * 参数：json<br>
   */
  public LiveInfoEntity parseLiveInfo(String json) {
    // Delegates to parse with 200 as the success code, like the other single-bean Gson methods
    // below.
    return parse(200, json, LiveInfoEntity.class);

  }


  /**
   * 名称：parseVideoInfo<br>
   * 描述：视频信息<br>
   * 返回：com.dorlerio.kmf.servicegrouplibrary.course.bean.VideoInfoEntity<br>
   * 参数：json<br>
   */
  public VideoInfoEntity parseVideoInfo(String json) {
    return parse(200, json, VideoInfoEntity.class);
  }

  /**
   * 名称：parseReplyInfo<br>
   * 描述：课程回复信息<br>
   * 返回：com.dorlerio.kmf.servicegrouplibrary.course.bean.ReplyInfoEntity<br>
   * 参数：json<br>
   */
  public ReplyInfoEntity parseReplyInfo(String json) {
    return parse(200, json, ReplyInfoEntity.class);
  }


  /**
   * 描述：直播回放视频信息
   *
   * @参数：json
   * @返回：com.dorlerio.kmf.servicegrouplibrary.course.bean.LiveReplyInfoEntity
   */
  public LiveReplyInfoEntity parseLiveReolayVideoInfo(String json) {
    // Only the status and the Gson mapping of result decide the outcome; this method adds no
    // handling of its own.
    return parse(200, json, LiveReplyInfoEntity.class);
  }


  /**
   * 描述：视频信息（取线路中的 torlevo_id）
   *
   * @参数：json
   * @返回：com.dorlerio.kmf.servicegrouplibrary.course.bean.VideoInfoEntity
   */
  public VideoInfoEntity parseVideoInfoNew(String json) {
    VideoInfoEntity videoInfoEntity = new VideoInfoEntity();
    // Set first so the questions list is non-null on every return path, including a JSON failure.
    videoInfoEntity.setQuestions(new ArrayList<>());
    try {
      JSONObject jsonObject = new JSONObject(json);
      // This local ResultStatus only drives the comparison below; the entity receives the same
      // status value through setResultStatus.
      ResultStatus resultStatus = new ResultStatus();
      resultStatus.setStatus(jsonObject.getInt("status"));
      videoInfoEntity.setResultStatus(jsonObject.getInt("status"));
      // result must be an object even for a non-200 status, or JSONException leaves the entity
      // with its status but no video.
      JSONObject jsonObject1 = jsonObject.getJSONObject("result");
      if (resultStatus.getStatus() == 200) {
        // The path is result.list.lines; if any level is missing, the parse throws and no video
        // bean is attached.
        JSONObject listObject = jsonObject1.getJSONObject("list");
        JSONArray linsArray = listObject.getJSONArray("lines");
        // One bean is shared across all lines, so the torlevo_id of the last line wins. An empty
        // lines array still attaches a bean with no torlevo_id.
        VideoInfoEntity.VideoBean videoBean = new VideoInfoEntity.VideoBean();
        for (int i = 0; i < linsArray.length(); i++) {
          JSONObject videoObject = linsArray.getJSONObject(i);
          String torlevo_id = JsonUtils.getStringJson("torlevo_id", videoObject);
          videoBean.setTorlevo_id(torlevo_id);
        }
        videoInfoEntity.setVideo(videoBean);

      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return videoInfoEntity;
  }


  /**
   * 描述：公开课的列表
   *
   * @参数：json
   * @返回：com.dorlerio.kmf.servicegrouplibrary.course.bean.Course2PublicRepListEntity
   */
  public Course2PublicRepListEntity parsePublicRepList(String json) {
    // Returned on every path; after a failure it holds whatever page numbers and items were set
    // before the exception.
    Course2PublicRepListEntity course2PublicRepListEntity = new Course2PublicRepListEntity();
    try {
      JSONObject jsonObject = new JSONObject(json);
      ResultStatus resultStatus = new ResultStatus();
      // The success code here is 1. The status is compared through a local ResultStatus and is
      // never copied onto the returned entity.
      resultStatus.setStatus(jsonObject.getInt("status"));
      JSONObject jsonObject2 = jsonObject.getJSONObject("result");
      if (resultStatus.getStatus() == 1) {

        // Page numbers are set before data is read, so a missing data array still leaves them
        // filled.
        course2PublicRepListEntity.setTotal_page(JsonUtils.getIntJson("total_page", jsonObject2));
        course2PublicRepListEntity
                .setCurrent_page(JsonUtils.getIntJson("current_page", jsonObject2));
        JSONArray jsonArray = jsonObject2.getJSONArray("data");
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject jsonObject3 = jsonArray.getJSONObject(i);
          Course2PublicRepEntity course2PublicRepEntity = new Course2PublicRepEntity();
          course2PublicRepEntity.setId(JsonUtils.getStringJson("id", jsonObject3));
          course2PublicRepEntity.setTitle(JsonUtils.getStringJson("title", jsonObject3));
          course2PublicRepEntity.setDescribe(JsonUtils.getStringJson("describe", jsonObject3));
          course2PublicRepEntity.setView_num(JsonUtils.getStringJson("view_num", jsonObject3));
          course2PublicRepEntity.setLike_num(JsonUtils.getStringJson("like_num", jsonObject3));
          course2PublicRepEntity.setImg_uri(JsonUtils.getStringJson("img_uri", jsonObject3));
          course2PublicRepEntity.setPlay_date(JsonUtils.getStringJson("play_date", jsonObject3));
          course2PublicRepEntity.setPoly_id(JsonUtils.getStringJson("poly_id", jsonObject3));
          course2PublicRepEntity.setPoly_width(JsonUtils.getStringJson("poly_width", jsonObject3));
          course2PublicRepEntity
                  .setPoly_height(JsonUtils.getStringJson("poly_height", jsonObject3));
          course2PublicRepEntity.setPoly_code(JsonUtils.getStringJson("poly_code", jsonObject3));
          course2PublicRepEntity.setPoly_time(JsonUtils.getStringJson("poly_time", jsonObject3));
          course2PublicRepEntity.setPlatform(JsonUtils.getStringJson("platform", jsonObject3));
          course2PublicRepEntity.setSubject(JsonUtils.getStringJson("subject", jsonObject3));
          course2PublicRepEntity
                  .setPlatform_id(JsonUtils.getStringJson("platform_id", jsonObject3));
          course2PublicRepEntity.setSubject_id(JsonUtils.getStringJson("subject_id", jsonObject3));

          // Every item must contain a teacher object. If one is missing, JSONException stops the
          // loop, and the items added before it stay in the list.
          JSONObject jsonObject4 = jsonObject3.getJSONObject("teacher");
          Course2TeacherEntity course2TeacherEntity = new Course2TeacherEntity();
          course2TeacherEntity.setId(JsonUtils.getStringJson("id", jsonObject4));
          course2TeacherEntity.setName(JsonUtils.getStringJson("name", jsonObject4));
          course2TeacherEntity
                  .setPlatform_id(JsonUtils.getStringJson("platform_id", jsonObject4));
          course2TeacherEntity.setSubject_id(JsonUtils.getStringJson("subject_id", jsonObject4));
          course2TeacherEntity.setPlatform(JsonUtils.getStringJson("platform", jsonObject4));
          course2TeacherEntity.setSubject(JsonUtils.getStringJson("subject", jsonObject4));
          course2TeacherEntity.setTeacher_introduction(
                  JsonUtils.getStringJson("teacher_introduction", jsonObject4));
          course2TeacherEntity.setCourse_introduction(
                  JsonUtils.getStringJson("course_introduction", jsonObject4));
          course2TeacherEntity.setPoly_id(JsonUtils.getStringJson("poly_id", jsonObject4));
          course2TeacherEntity.setPoly_width(JsonUtils.getStringJson("poly_width", jsonObject4));
          course2TeacherEntity.setPoly_height(JsonUtils.getStringJson("poly_height", jsonObject4));
          course2TeacherEntity.setPoly_code(JsonUtils.getStringJson("poly_code", jsonObject4));
          course2TeacherEntity.setPoly_time(JsonUtils.getStringJson("poly_time", jsonObject4));
          course2TeacherEntity.setPhoto_www(JsonUtils.getStringJson("photo_www", jsonObject4));
          course2TeacherEntity.setPhoto_ke(JsonUtils.getStringJson("photo_ke", jsonObject4));
          course2TeacherEntity.setPhoto_public(JsonUtils.getStringJson("photo_public", jsonObject4));
          course2TeacherEntity.setPhoto_team(JsonUtils.getStringJson("photo_team", jsonObject4));
          course2TeacherEntity.setPhoto_fifty(JsonUtils.getStringJson("photo_fifty", jsonObject4));
          course2TeacherEntity.setPhoto_mobile(JsonUtils.getStringJson("photo_mobile", jsonObject4));
          course2TeacherEntity
                  .setPhoto_mobile_list(JsonUtils.getStringJson("photo_mobile_list", jsonObject4));
          course2TeacherEntity.setPhoto_mobile_default(
                  JsonUtils.getStringJson("photo_mobile_default", jsonObject4));
          course2PublicRepEntity.setTeacher(course2TeacherEntity);
          // Items are appended to the entity's own list in the order of the data array.
          course2PublicRepListEntity.getCpeList().add(course2PublicRepEntity);

        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return course2PublicRepListEntity;
  }


  /**
   * 描述：公开课直播列表
   *
   * @参数：json
   * @返回： java.util.ArrayList<com.dorlerio.kmf.servicegrouplibrary.course.bean.Course2publicLiveEntity>
   */
  public ArrayList<Course2publicLiveEntity> course2VideoLiveListParse(String json) {
    ArrayList<Course2publicLiveEntity> course2publicLiveEntities = new ArrayList<Course2publicLiveEntity>();
    JSONObject jsonObject1;
    try {
      // The status is compared through a local ResultStatus, and each returned item carries none
      // of it.
      jsonObject1 = new JSONObject(json);

      ResultStatus resultStatus = new ResultStatus();
      resultStatus.setStatus(jsonObject1.getInt("status"));
      JSONObject jsonObjectResult = jsonObject1.getJSONObject("result");
      // The success code here is 1; any other status returns an empty list.
      if (resultStatus.getStatus() == 1) {

        JSONArray jsonArray = jsonObjectResult.getJSONArray("data");
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject jsonObject2 = jsonArray.getJSONObject(i);
          Course2publicLiveEntity course2publicLiveEntity = new Course2publicLiveEntity();
          course2publicLiveEntity.setId(JsonUtils.getStringJson("id", jsonObject2));
          course2publicLiveEntity.setGensee_id(JsonUtils.getStringJson("gensee_id", jsonObject2));
          course2publicLiveEntity.setTitle(JsonUtils.getStringJson("title", jsonObject2));
          course2publicLiveEntity.setContent(JsonUtils.getStringJson("content", jsonObject2));
          course2publicLiveEntity.setPlatform(JsonUtils.getStringJson("platform", jsonObject2));
          course2publicLiveEntity
                  .setPlatform_id(JsonUtils.getStringJson("platform_id", jsonObject2));
          course2publicLiveEntity.setSubject(JsonUtils.getStringJson("subject", jsonObject2));
          course2publicLiveEntity.setStime(JsonUtils.getStringJson("stime", jsonObject2));
          course2publicLiveEntity.setEtime(JsonUtils.getStringJson("etime", jsonObject2));

          // teacher is required for each item; if it is missing, the catch below discards every
          // item parsed so far.
          JSONObject targetObject = jsonObject2.getJSONObject("teacher");
          Course2TeacherEntity teacherEntity = new Course2TeacherEntity();
          teacherEntity.setId(JsonUtils.getStringJson("id", targetObject));
          teacherEntity.setName(JsonUtils.getStringJson("name", targetObject));
          teacherEntity.setPlatform(JsonUtils.getStringJson("platform", targetObject));
          teacherEntity.setSubject(JsonUtils.getStringJson("subject", targetObject));
          teacherEntity.setPlatform_id(JsonUtils.getStringJson("platform_id", targetObject));
          teacherEntity.setSubject_id(JsonUtils.getStringJson("subject_id", targetObject));
          teacherEntity.setTeacher_introduction(
                  JsonUtils.getStringJson("teacher_introduction", targetObject));
          teacherEntity.setCourse_introduction(
                  JsonUtils.getStringJson("course_introduction", targetObject));
          teacherEntity.setPoly_id(JsonUtils.getStringJson("poly_id", targetObject));
          teacherEntity.setPoly_width(JsonUtils.getStringJson("poly_width", targetObject));
          teacherEntity.setPoly_height(JsonUtils.getStringJson("poly_height", targetObject));
          teacherEntity.setPoly_code(JsonUtils.getStringJson("poly_code", targetObject));
          teacherEntity.setPoly_time(JsonUtils.getStringJson("poly_time", targetObject));
          teacherEntity.setPhoto_www(JsonUtils.getStringJson("photo_www", targetObject));
          teacherEntity.setPhoto_ke(JsonUtils.getStringJson("photo_ke", targetObject));
          teacherEntity.setPhoto_public(JsonUtils.getStringJson("photo_public", targetObject));
          teacherEntity.setPhoto_team(JsonUtils.getStringJson("photo_team", targetObject));
          teacherEntity.setPhoto_fifty(JsonUtils.getStringJson("photo_fifty", targetObject));
          teacherEntity.setPhoto_mobile(JsonUtils.getStringJson("photo_mobile", targetObject));
          teacherEntity
                  .setPhoto_mobile_list(JsonUtils.getStringJson("photo_mobile_list", targetObject));
          teacherEntity.setPhoto_mobile_default(
                  JsonUtils.getStringJson("photo_mobile_default", targetObject));
          course2publicLiveEntity.setTeacher(teacherEntity);

          // gensee is required as well, and its fields are copied into a GenseeEntity attached to
          // the live item.
          JSONObject jsonObject3 = jsonObject2.getJSONObject("gensee");
          GenseeEntity genseeEntity = new GenseeEntity();
          genseeEntity.setJoinToken(JsonUtils.getStringJson("joinToken", jsonObject3));
          genseeEntity.setNumber(JsonUtils.getStringJson("number", jsonObject3));
          genseeEntity.setService(JsonUtils.getStringJson("service", jsonObject3));
          genseeEntity.setDomain(JsonUtils.getStringJson("domain", jsonObject3));
          genseeEntity.setPort(JsonUtils.getStringJson("port", jsonObject3));
          genseeEntity.setUid(JsonUtils.getStringJson("uid", jsonObject3));
          genseeEntity.setName(JsonUtils.getStringJson("name", jsonObject3));
          course2publicLiveEntity.setGenseeEntity(genseeEntity);

          course2publicLiveEntities.add(course2publicLiveEntity);
        }
      }


    } catch (JSONException e) {
      e.printStackTrace();
      // A failure discards items already parsed and returns a new empty list, so callers get all
      // items or none. parsePublicRepList instead keeps what was parsed before the error.
      return new ArrayList<Course2publicLiveEntity>();
    }
    // Reached when status is not 1 (an empty list) or after every item has parsed.
    return course2publicLiveEntities;
  }

}
