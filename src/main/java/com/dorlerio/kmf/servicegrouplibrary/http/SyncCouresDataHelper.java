/*
 * Wraps the course-center HTTP endpoints behind one process-wide instance that is built from the
 * application context. Each public loader builds a URL or a RequestParams set and starts an
 * OkHttpUtils GET or POST. It then passes the result to the caller's ResponseStatus through
 * onSuccess or onFailure, or drops it. Some methods forward the raw response body; the others
 * first check "status" == 200 and parse "result" into beans with org.json, fastjson or Gson. Two
 * parsing helpers turn an "item" array from a body the caller already holds into entity lists.
 * Offline signals become onFailure calls, and some paths also show a toast through
 * noNetworkPrompt.
 */
package com.dorlerio.kmf.servicegrouplibrary.http;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService;
import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils;
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.dorlerio.kmf.servicegrouplibrary.Configs.MeiQiaConfigs;
import com.dorlerio.kmf.servicegrouplibrary.bean.Course2publicLiveBean;
import com.dorlerio.kmf.servicegrouplibrary.bean.LiveInformationParamBean;
import com.dorlerio.kmf.servicegrouplibrary.entity.LearnGroupEntity;
import com.dorlerio.kmf.servicegrouplibrary.entity.SCSpecialVideoEntity;
import com.dorlerio.kmf.servicegrouplibrary.entity.SCSystemClassEntity;
import com.dorlerio.kmf.servicegrouplibrary.entity.SCTeacherGroupEntity;
import com.dorlerio.kmf.servicegrouplibrary.entity.SCTeacherSubjectEntity;
import com.dorlerio.kmf.servicegrouplibrary.entity.ZhiChiEntity;
import com.dorlerio.kmf.servicegrouplibrary.utils.JsonParseUtils;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGSharedPreferenceUtil;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils;
import com.google.gson.Gson;
import com.garrora.qz.network.OkHttpUtils;
import com.garrora.qz.network.interfaces.HttpResponseCallback;
import com.garrora.qz.network.params.HeadParams;
import com.garrora.qz.network.params.HttpResponse;
import com.garrora.qz.network.params.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步课程中心接口数据
 */
public class SyncCouresDataHelper {
    /**
     * Always the application context, because the only constructor call passes
     * getApplicationContext(); used for requests, toasts and preferences.
     */
    private Context context;

    /**
     * Marked volatile so the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile SyncCouresDataHelper helper;


    /**
     * Private so that getInstance is the only way to create the helper.
     */
    private SyncCouresDataHelper(Context context) {
        this.context = context;
    }

    /**
     * The first caller fixes the stored context, and the context argument of later calls is
     * ignored. Threads that arrive at the same time sync on the class, and the second null check
     * stops them from building a second instance.
     */
    public static SyncCouresDataHelper getInstance(Context context) {
        if (helper == null) {
            synchronized (SyncCouresDataHelper.class) {
                if (helper == null) {
                    // Storing the application context rather than the given one keeps an Activity
                    // passed here from being held by the static field.
                    helper = new SyncCouresDataHelper(context.getApplicationContext());
                }
            }
        }
        return helper;
    }

    /**
     * 素质课视频
     *
     * @param page
     * @param requestCode
     */
    public void loadCourseVideosForGet(String site, final int page, int pageSize, final ResponseStatus responseStatus, final int requestCode) {
        // The query string is built by joining strings, so site "abc", page 2 and pageSize 10 give
        // SG_COURSE_URL + "videos?site=abc&page=2&page_size=10".
        String url = ADConfigs.SG_COURSE_URL + "videos?site=" + site + "&page=" + page + "&page_size=" + pageSize;
        // The "v1" string selects the request version used by OkHttpUtils, and the callback may
        // run after the caller has moved on, so each handler checks responseStatus for null.
        OkHttpUtils.get("v1", context, url, new HttpResponseCallback() {

            @Override
            public void onRequestSuccess(HttpResponse response) {
                if (responseStatus != null) {

                    // The raw response body is passed on unparsed, and requestCode is echoed so
                    // one callback can tell apart several requests that share it.
                    responseStatus.onSuccess(response.getResult(), requestCode);
                }

            }

            @Override
            public void onRequestFailed(String response) {
                if (responseStatus != null) {
                    responseStatus.onFailure(response);
                }
            }

            @Override
            public void networkConnectedStatus(boolean isNetWorkConnected) {
                // Offline is reported through noNetworkPrompt, which sends onFailure and also
                // shows a toast.
                noNetworkPrompt(isNetWorkConnected, responseStatus);

            }
        });
    }

    /**
     * 素质课视频
     * 教师组
     *
     * @param page
     * @param requestCode
     */
    public void loadCourseTeacherGroupForGet(String site, final int page, int pageSize, final ResponseStatus responseStatus, final int requestCode) {
        // Same paging query as the video list, aimed at the "teachers" path; the body can be
        // parsed with getTeacherGroupEntity.
        String url = ADConfigs.SG_COURSE_URL + "teachers?site=" + site + "&page=" + page + "&page_size=" + pageSize;
        OkHttpUtils.get("v1", context, url, new HttpResponseCallback() {

            @Override
            public void onRequestSuccess(HttpResponse response) {
                if (responseStatus != null) {

                    responseStatus.onSuccess(response.getResult(), requestCode);
                }

            }

            @Override
            public void onRequestFailed(String response) {
                if (responseStatus != null) {
                    responseStatus.onFailure(response);
                }
            }

            @Override
            public void networkConnectedStatus(boolean isNetWorkConnected) {
                // Unlike noNetworkPrompt, this path shows no toast and sends its own fixed message
                // text to onFailure.
                if (!isNetWorkConnected) {
                    if (responseStatus != null) {
                        responseStatus.onFailure("没有联网");
                    }

                }

            }
        });
    }

    /**
     * 素质课视频
     * 教师组
     *
     * @param teacherId
     */
    public void loadCourseTeacherIntroForGet(final int teacherId, final ResponseStatus responseStatus) {
        // The teacher id is placed in the path, not in the query.
        String url = ADConfigs.SG_COURSE_URL + "teacher/" + teacherId;
        OkHttpUtils.get("v1", context, url, new HttpResponseCallback() {

            @Override
            public void onRequestSuccess(HttpResponse response) {
                if (responseStatus != null) {

                    // The teacher id is sent back as the second argument, and the raw
                    // ResponseStatus type lets an int go where a T is expected.
                    responseStatus.onSuccess(response.getResult(), teacherId);
                }

            }

            @Override
            public void onRequestFailed(String response) {
                if (responseStatus != null) {
                    responseStatus.onFailure(response);
                }
            }

            @Override
            public void networkConnectedStatus(boolean isNetWorkConnected) {
                noNetworkPrompt(isNetWorkConnected, responseStatus);

            }
        });
    }

    /**
     * 素质课视频
     * 部门下教师集合
     */
    public void loadCourseAllSiteTeachersForGet(final ResponseStatus responseStatus) {
        // Declared final because the anonymous callback reads it.
        final String url = ADConfigs.SG_COURSE_URL + "site-teachers";
        OkHttpUtils.get("v1", context, url, new HttpResponseCallback() {

            @Override
            public void onRequestSuccess(HttpResponse response) {
                if (responseStatus != null) {

                    // The request URL itself goes back as the second argument, so the caller can
                    // match the response to this endpoint.
                    responseStatus.onSuccess(response.getResult(), url);
                }

            }

            @Override
            public void onRequestFailed(String response) {
                if (responseStatus != null) {
                    responseStatus.onFailure(response);
                }
            }

            @Override
            public void networkConnectedStatus(boolean isNetWorkConnected) {
                noNetworkPrompt(isNetWorkConnected, responseStatus);

            }
        });
    }

    /**
     * 解析教师组json
     *
     * @param jsonObject
     */
    public List<SCTeacherGroupEntity> getTeacherGroupEntity(JSONObject jsonObject) throws Exception {
        // Expects a parsed body whose "item" key holds an array of teacher objects. A missing or
        // empty array gives an empty list, not null, while a malformed element makes getJSONObject
        // throw, which reaches the caller through throws Exception.
        JSONArray jsonArray = JsonUtils.getJSONArrayJson("item", jsonObject);
        List<SCTeacherGroupEntity> scTeacherGroupEntityList = new ArrayList<>();
        // The length check skips the loop for an empty array, and the null check covers a missing
        // "item" key.
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                SCTeacherGroupEntity scTeacherGroupEntity = new SCTeacherGroupEntity();
                JSONObject json = jsonArray.getJSONObject(i);
                scTeacherGroupEntity.setName(JsonUtils.getStringJson("name", json));
                scTeacherGroupEntity.setCourseIntroduction(JsonUtils.getStringJson("course_introduction", json));
                // Scalar fields are read through JsonUtils, so absent keys get whatever default
                // that helper returns, not an exception from this method.
                scTeacherGroupEntity.setTeacherId(JsonUtils.getIntJson("teacher_id", json));
                scTeacherGroupEntity.setPicUrl(JsonUtils.getStringJson("pic_url", json));
                JSONArray subArray = JsonUtils.getJSONArrayJson("subjectList", json);
                ArrayList<SCTeacherSubjectEntity> scTeacherSubjectEntityList = new ArrayList<>();
                // Each teacher's "subjectList" array turns into SCTeacherSubjectEntity objects,
                // one per element, in array order.
                if (subArray != null && subArray.length() > 0) {
                    for (int k = 0; k < subArray.length(); k++) {
                        SCTeacherSubjectEntity scTeacherSubjectEntity = new SCTeacherSubjectEntity();
                        JSONObject subJson = subArray.getJSONObject(k);
                        scTeacherSubjectEntity.setSubject(JsonUtils.getStringJson("subject", subJson));
                        scTeacherSubjectEntity.setSubjectId(JsonUtils.getIntJson("subject_id", subJson));
                        scTeacherSubjectEntity.setPlatform(JsonUtils.getStringJson("platform", subJson));
                        scTeacherSubjectEntity.setPlatformId(JsonUtils.getIntJson("platform_id", subJson));
                        scTeacherSubjectEntity.setSite(JsonUtils.getIntJson("site", subJson));
                        scTeacherSubjectEntity.setVideoId(JsonUtils.getStringJson("video_id", subJson));
                        scTeacherSubjectEntityList.add(scTeacherSubjectEntity);
                    }
                    // The list is set only when the subject array has entries, so a teacher with
                    // no subjects keeps the list the entity was constructed with.
                    scTeacherGroupEntity.setSubjectList(scTeacherSubjectEntityList);

                }
                scTeacherGroupEntityList.add(scTeacherGroupEntity);
            }
        }
        return scTeacherGroupEntityList;
    }

    /**
     * 解析名校直录播课程json
     *
     * @param jsonObject
     */
    public List<SCSpecialVideoEntity> getSpecialVideoEntity(JSONObject jsonObject) throws Exception {
        // Reads the same "item" array layout as getTeacherGroupEntity, but each element is flat,
        // giving one SCSpecialVideoEntity per element in order, and an empty list when "item" is
        // missing.
        JSONArray jsonArray = JsonUtils.getJSONArrayJson("item", jsonObject);
        List<SCSpecialVideoEntity> scSpecialVideoEntityList = new ArrayList<>();
        // The same null and empty guard as the teacher parser keeps the return value non-null.
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                SCSpecialVideoEntity scSpecialVideoEntity = new SCSpecialVideoEntity();
                JSONObject json = jsonArray.getJSONObject(i);
                scSpecialVideoEntity.setTitle(JsonUtils.getStringJson("title", json));
                scSpecialVideoEntity.setImgUrl(JsonUtils.getStringJson("img_url", json));
                scSpecialVideoEntity.setPolyId(JsonUtils.getStringJson("poly_id", json));
                scSpecialVideoEntity.setSubjectCn(JsonUtils.getStringJson("subject_cn", json));
                scSpecialVideoEntity.setSubjectId(JsonUtils.getIntJson("subject_id", json));
                scSpecialVideoEntity.setDescription(JsonUtils.getStringJson("description", json));
                scSpecialVideoEntity.setPlatformCn(JsonUtils.getStringJson("platform_cn", json));
                scSpecialVideoEntity.setPlatformId(JsonUtils.getIntJson("platform_id", json));
                scSpecialVideoEntityList.add(scSpecialVideoEntity);

            }
        }
        return scSpecialVideoEntityList;
    }

    /**
     * 加载广告
     */
    public void loadAdvertisement() {
    }

    /**
     * 获取学桌相关内容
     *
     * @param responseStatus
     */
    public void getLearnGroupGetaWay(final ResponseStatus<List<LearnGroupEntity>> responseStatus) {
        // The endpoint is a fixed constant, so this request takes no paging or site parameters.
        String url = ADConfigs.GET_KE_ACtivites;
        OkHttpUtils.get("v1", context, url, new HttpResponseCallback() {

            @Override
            public void onRequestSuccess(HttpResponse response) {
                try {
                    String result = response.getResult();
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt returns 0 when "status" is missing, so a body without it is treated
                    // as a failure.
                    if (jsonObject.optInt("status") == 200) {
                        // optString also returns the JSON text of a nested object, so the next
                        // line works whether "result" is an object or a string holding JSON.
                        String jsonString = jsonObject.optString("result");
                        JSONObject object = new JSONObject(jsonString);
                        JSONObject itemObject = object.optJSONObject("item");
                        List<LearnGroupEntity> learnGroupEntityList = new ArrayList<>();
                        // Entries are collected in the order of ADConfigs.TITLES, so the combined
                        // list is grouped by title in that order.
                        for (int i = 0; i < ADConfigs.TITLES.length; i++) {
                            // Keys are matched in lower case, so a title "Abc" reads the key
                            // "abc", and titles with no matching key are skipped. If "item" is
                            // missing, optJSONObject gives null and this call throws, which the
                            // catch turns into a failure callback.
                            if (itemObject.has(ADConfigs.TITLES[i].toLowerCase())) {
                                // fastjson maps each array element to a LearnGroupEntity, and
                                // addAll joins them onto the list.
                                learnGroupEntityList.addAll(JSON.parseArray(itemObject.optString(ADConfigs.TITLES[i].toLowerCase()), LearnGroupEntity.class));
                            }
                        }
                        if (responseStatus != null) {
                            // The caller receives both the full raw body and the parsed list.
                            responseStatus.onSuccess(result, learnGroupEntityList);
                        }
                    } else {
                        if (responseStatus != null) {
                            responseStatus.onFailure("加载数据失败");
                        }
                    }
                } catch (Exception e) {
                    // Any parse or runtime error inside the success path becomes onFailure with
                    // the same message used for a non-200 status.
                    if (responseStatus != null) {
                        responseStatus.onFailure("加载数据失败");
                    }
                    e.printStackTrace();
                }

            }

            @Override
            public void onRequestFailed(String response) {
                if (responseStatus != null) {
                    responseStatus.onFailure(response);
                }
            }

            @Override
            public void networkConnectedStatus(boolean isNetWorkConnected) {
                if (!isNetWorkConnected) {
                    if (responseStatus != null) {
                        responseStatus.onFailure("没有联网");
                    }
                }

            }
        });
    }

    /**
     * 获取课程体系
     *
     * @param siteId
     * @param responseStatus
     */
    public void getSystemClassGetaWay(String siteId, final ResponseStatus<List<SCSystemClassEntity>> responseStatus) {
        // The site id is the only query parameter, appended straight to the configured base URL.
        String url = ADConfigs.SyncAppSystemClass + "?site=" + siteId;
        OkHttpUtils.get("v1", context, url, new HttpResponseCallback() {

            @Override
            public void onRequestSuccess(HttpResponse response) {
                try {
                    String result = response.getResult();
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("status") == 200) {
                        String jsonString = jsonObject.optString("result");
                        JSONObject object = new JSONObject(jsonString);
                        // fastjson parses the "item" array text directly into SCSystemClassEntity
                        // objects; a missing "item" gives an empty string for fastjson to parse.
                        List<SCSystemClassEntity> scSystemClassEntityList = JSON.parseArray(object.optString("item"), SCSystemClassEntity.class);
                        if (responseStatus != null) {
                            // The full raw body goes along with the parsed list, as in the other
                            // parsed endpoints.
                            responseStatus.onSuccess(result, scSystemClassEntityList);
                        }
                    } else {
                        if (responseStatus != null) {
                            responseStatus.onFailure("加载数据失败");
                        }
                    }
                } catch (Exception e) {
                    if (responseStatus != null) {
                        responseStatus.onFailure("加载数据失败");
                    }
                    e.printStackTrace();
                }

            }

            @Override
            public void onRequestFailed(String response) {
                if (responseStatus != null) {
                    responseStatus.onFailure(response);
                }
            }

            @Override
            public void networkConnectedStatus(boolean isNetWorkConnected) {
                if (!isNetWorkConnected) {
                    if (responseStatus != null) {
                        responseStatus.onFailure("没有联网");
                    }
                }

            }
        });
    }

    /**
     * 定时直播列表数据
     */
    public void getOpenClassGetaWay(String siteId, String phase, final ResponseStatus<ArrayList<Course2publicLiveBean>> responseStatus) {
        // All three overloads only fill RequestParams and pass them to syncOpenClassGetaWay, so
        // the parsing and callbacks in that method apply to each one.
        RequestParams params = new RequestParams();
        // toLowerCase means a null siteId throws NullPointerException here, before any request is
        // made.
        params.addParam("site", siteId.toLowerCase());
        params.addParam("day", phase);
        syncOpenClassGetaWay(params, responseStatus);
    }

    /**
     * Adds a day count and a subject filter to the two base parameters.
     */
    public void getOpenClassGetaWay(String siteId, String phase, int dayNum, String courseSubject, final ResponseStatus<ArrayList<Course2publicLiveBean>> responseStatus) {
        RequestParams params = new RequestParams();
        params.addParam("site", siteId.toLowerCase());
        params.addParam("day", phase);
        // dayNum is passed as an int, and RequestParams handles turning it into a string.
        params.addParam("day_num", dayNum);
        params.addParam("subject", courseSubject);
        syncOpenClassGetaWay(params, responseStatus);
    }

    /**
     * 课程id 列表数据
     */
    public void getOpenClassGetaWay(String ids, final ResponseStatus<ArrayList<Course2publicLiveBean>> responseStatus) {
        // Looks up courses by a single ids value instead of site and day.
        RequestParams params = new RequestParams();
        params.addParam("ids", ids);
        syncOpenClassGetaWay(params, responseStatus);
    }

    /**
     * Shared by every getOpenClassGetaWay overload: it sends a "v3" GET with the given params and
     * parses the body into Course2publicLiveBean items.
     */
    private void syncOpenClassGetaWay(RequestParams params, final ResponseStatus<ArrayList<Course2publicLiveBean>> responseStatus) {
        // The passport id comes from BaseAppKeyService here, while syncgetCoursePulicLive reads it
        // from shared preferences.
        int passportID = BaseAppKeyService.getPassPortID();
        String url = ADConfigs.SyncAppOpenClass;
        // Passes null where the other signed calls pass head parameters, and params where they
        // pass null.
        OkHttpUtils.get(true, context, "v3", passportID, url, null, params, new HttpResponseCallback() {

            @Override
            public void onRequestSuccess(HttpResponse response) {
                try {
                    String result = response.getResult();
                    // JsonParseUtils does the whole parse; if it throws, the catch below sends the
                    // failure message.
                    ArrayList<Course2publicLiveBean> entity = JsonParseUtils.course2VideoLiveListParse(result);
                    // An empty list counts as a failure, so callers never get onSuccess with zero
                    // items; a null return would throw here and be caught.
                    if (entity.size() > 0) {
                        if (null != responseStatus) {
                            responseStatus.onSuccess(result, entity);
                        }
                    } else {
                        if (responseStatus != null) {
                            responseStatus.onFailure("加载数据失败");
                        }
                    }
                } catch (Exception e) {
                    if (responseStatus != null) {
                        responseStatus.onFailure("加载数据失败");
                    }
                    e.printStackTrace();
                }

            }

            @Override
            public void onRequestFailed(String response) {
                if (responseStatus != null) {
                    responseStatus.onFailure(response);
                }
            }

            // This handler is empty, so offline status raises no callback from it.
            @Override
            public void networkConnectedStatus(boolean isNetWorkConnected) {
            }
        });
    }

    /**
     * 发送直播列表心跳数据
     *
     * @param subject
     * @param studyCode
     * @param responseStatus
     */
    public void sendOpenClassBeatHeart(String subject, final String studyCode, final ResponseStatus<ArrayList<Course2publicLiveBean>> responseStatus) {
        // Posts a heartbeat for one course id, together with fixed project, platform and
        // product-line values from ADConfigs.
        String registerUrl = ADConfigs.UPLOAD_BEAT_HEART;
        int passportID = BaseAppKeyService.getPassPortID();
        RequestParams params = new RequestParams();
        // The project value comes from ADConfigs.subject_line, not from the subject argument.
        params.addParam("project", ADConfigs.subject_line);
        params.addParam("platform", "android");
        params.addParam("course_id", studyCode);
        params.addParam("product_line", ADConfigs.product_line);
        // Passed as the head parameters of the POST.
        HeadParams urlDefault = null;
        // The POST is sent with the passport id, and its outcome is never reported back.
        OkHttpUtils.post(true, context, "v1", passportID, registerUrl, urlDefault, params, new HttpResponseCallback() {

            // All three handlers are empty, so responseStatus is never called for this request.
            @Override
            public void onRequestSuccess(HttpResponse response) {
            }

            @Override
            public void onRequestFailed(String response) {
            }

            @Override
            public void networkConnectedStatus(boolean isNetWorkConnected) {
            }
        });
    }

    /**
     * 将请求到的数据返回
     */
    public interface ResponseStatus<T> {

        /**
         * Receives either a message from the transport layer, a fixed local message, or the
         * server's "message" field, depending on the caller.
         */
        void onFailure(String response);

        /**
         * response is usually the full raw body, and t carries a parsed bean or an echoed
         * identifier such as a request code, teacher id or URL.
         */
        void onSuccess(String response, T t);
    }

    /**
     * 按平台解析美洽客服分组id
     *
     * @param platformFlag
     * @param appJson
     */
    private void paresGroupIds(int platformFlag, JSONObject appJson) {
        // A null appJson does nothing, and a missing "content_arr" or a missing "s" field throws
        // JSONException, which is caught and printed, leaving earlier setGroupId calls in effect.
        if (appJson != null) {
            try {
                JSONArray contentArray = appJson.getJSONArray("content_arr");
                // An array of exactly three entries takes this branch for any platformFlag,
                // including 5.
                if (contentArray != null && contentArray.length() == 3) {
                    // The entries are taken by position, so [{"s":"a"},{"s":"b"},{"s":"c"}] sets
                    // "a" for key 50, "b" for key 6 and "c" for key 1 under platformFlag.
                    MeiQiaConfigs.setGroupId(platformFlag, 50, contentArray.getJSONObject(0).getString("s"));
                    MeiQiaConfigs.setGroupId(platformFlag, 6, contentArray.getJSONObject(1).getString("s"));
                    MeiQiaConfigs.setGroupId(platformFlag, 1, contentArray.getJSONObject(2).getString("s"));
                } else if (contentArray != null && platformFlag == 5) {
                    ArrayList<String> groupIdList = new ArrayList<>();
                    for (int i = 0; i < contentArray.length(); i++) {
                        // Each value is trimmed, so entries " x " and "y" give the list ["x",
                        // "y"].
                        groupIdList.add(contentArray.getJSONObject(i).getString("s").trim());
                    }
                    // Replaces the stored list with the one built from every array entry, in
                    // order.
                    MeiQiaConfigs.setIeltsMQList(groupIdList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 无网络时的处理
     *
     * @param isNetWorkConnected
     * @param responseStatus
     */
    private void noNetworkPrompt(boolean isNetWorkConnected, ResponseStatus responseStatus) {
        // Does nothing when connected, so callers can forward every status change here.
        if (!isNetWorkConnected) {
            if (responseStatus != null) {
                responseStatus.onFailure("网络不可用");
                // The toast is shown only when there is a callback, so a null responseStatus
                // suppresses both the message and the toast.
                Toast.makeText(context, "网络不可用，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void syncgetencryptuser(String passport_id, String uniqueCode, final ResponseStatus<ZhiChiEntity> responseStatus) {
    }

    /**
     * 获取直播间信息
     */
    public void getLiveInformationByTaskId(String taskId, final ResponseStatus<LiveInformationParamBean> responseStatus) {
        // The task id goes in the path under the live-room-info route of HTTP_KMF_API.
        String url = ADConfigs.HTTP_KMF_API + "course-app/kyb-app/live-room-info/" + taskId;
        OkHttpUtils.get("v1", context, url, new HttpResponseCallback() {

            @Override
            public void onRequestSuccess(HttpResponse response) {
                try {
                    String result = response.getResult();
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("status") == 200) {
                        // getString throws when "result" is missing, so that case reaches the
                        // catch and becomes a failure.
                        String jsonString = jsonObject.getString("result");
                        // Gson maps the "result" JSON onto LiveInformationParamBean, and a shape
                        // mismatch throws into the same catch.
                        LiveInformationParamBean bean = new Gson().fromJson(jsonString, LiveInformationParamBean.class);
                        if (responseStatus != null) {
                            responseStatus.onSuccess(result, bean);
                        }
                    } else {
                        if (responseStatus != null) {
                            responseStatus.onFailure("加载数据失败");
                        }
                    }
                } catch (Exception e) {
                    if (responseStatus != null) {
                        responseStatus.onFailure("加载数据失败");
                    }
                    e.printStackTrace();
                }

            }

            @Override
            public void onRequestFailed(String response) {
                if (responseStatus != null) {
                    responseStatus.onFailure(response);
                }
            }

            @Override
            public void networkConnectedStatus(boolean isNetWorkConnected) {
                if (!isNetWorkConnected) {
                    if (responseStatus != null) {
                        responseStatus.onFailure("没有联网");
                    }
                }

            }
        });
    }

    /**
     * 定时视频直播间用户登录接口
     *
     * @param genseeId
     */
    public void syncgetCoursePulicLive(String genseeId, final ResponseStatus<Integer> responseStatus) {
        // The id is appended as the only query parameter.
        String url = ADConfigs.GETLIVEUSERINFO + "?gensee_id=" + genseeId;
        // Reads the stored passport id and defaults to 0 when none has been saved.
        int passportId = SGSharedPreferenceUtil.getInstance(context).getInt("passport_id", 0);
        // Unlike the other GETs, this one sends head parameters built by SGUtils and uses the
        // HD_SERVER_VERSION_1 version string.
        OkHttpUtils.get(true, context, ADConfigs.HD_SERVER_VERSION_1, passportId, url, SGUtils.getHeadParams(context), null, new HttpResponseCallback() {

            @Override
            public void onRequestSuccess(HttpResponse response) {
                try {
                    String result = response.getResult();
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("status") == 200) {
                        String jsonString = jsonObject.optString("result");
                        if (responseStatus != null) {
                            // Hands over only the "result" text, not the full body, with the
                            // constant 200 as the value.
                            responseStatus.onSuccess(jsonString, 200);
                        }
                    } else {
                        if (responseStatus != null) {
                            // A non-200 status forwards the server's "message", which optString
                            // turns into an empty string when it is absent.
                            responseStatus.onFailure(jsonObject.optString("message"));
                        }
                    }
                } catch (Exception e) {
                    if (responseStatus != null) {
                        responseStatus.onFailure("加载数据失败");
                    }
                    e.printStackTrace();
                }

            }

            @Override
            public void onRequestFailed(String response) {
                if (responseStatus != null) {
                    responseStatus.onFailure(response);
                }
            }

            @Override
            public void networkConnectedStatus(boolean isNetWorkConnected) {
                // Offline status goes through noNetworkPrompt, so the caller gets onFailure along
                // with a toast.
                noNetworkPrompt(isNetWorkConnected, responseStatus);
            }
        });
    }
}
