/*
 * Wraps the advertising, notice and teacher-question HTTP endpoints behind a single shared
 * instance that holds the application context. The load and get methods build a URL from ADConfigs
 * and send it through OkHttpUtils. Their callbacks parse the JSON reply with JsonUtils, org.json
 * or fastjson, then hand the raw reply string and a parsed entity to a ResponseStatus or
 * ResponseQingkeStatus callback. The static parsers turn one ad slot inside the reply's result
 * object into an AdvertEntity with its content_arr items, filling defaults for keys that are
 * absent. Where a callback is given, a request failure passes the library's message through and a
 * lost connection reports a fixed not-connected message; one loadQingkeGateWay overload chains a
 * second request through SyncTrainDataHelper before calling back.
 */
package com.dorlerio.kmf.servicegrouplibrary.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService;
import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils;
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity;
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertItemEntity;
import com.dorlerio.kmf.servicegrouplibrary.entity.LetTeacherKnowEntity;
import com.dorlerio.kmf.servicegrouplibrary.entity.SETrainJoinInfoEntity;
import com.dorlerio.kmf.servicegrouplibrary.entity.UserFollowNoticeEntity;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGSharedPreferenceUtil;
import com.garrora.qz.network.OkHttpUtils;
import com.garrora.qz.network.interfaces.HttpResponseCallback;
import com.garrora.qz.network.params.HeadParams;
import com.garrora.qz.network.params.HttpResponse;
import com.garrora.qz.network.params.RequestParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Http广告相关助手
 */

public class SyncAdvertisingDataHelper {
    /**
     * Holds the application context taken in getInstance, never an Activity context. The request
     * methods pass it to OkHttpUtils and SGSharedPreferenceUtil, and several of them return early
     * when it is null.
     */
    private Context context;

    /**
     * volatile is what makes the double-checked locking in getInstance work: without it, another
     * thread could see a non-null reference before the constructor's write to context is visible.
     */
    private static volatile SyncAdvertisingDataHelper helper = null;

    /**
     * Private so the only way to get an instance is getInstance, which always passes the
     * application context.
     */
    private SyncAdvertisingDataHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns the shared helper, creating it on the first call that supplies a non-null context.
     * Only the first context used is kept, and later arguments are ignored. A call with null
     * before any instance exists returns null, so callers that may pass null must check the
     * result.
     */
    public static SyncAdvertisingDataHelper getInstance(Context con) {
        if (helper == null) {
            synchronized (SyncAdvertisingDataHelper.class) {
                // The second null check runs under the class lock, so two threads racing past the
                // outer check still create only one instance.
                if (helper == null && con != null) {
                    // Storing getApplicationContext rather than con keeps the long-lived singleton
                    // from holding on to the caller's Activity or Service.
                    helper = new SyncAdvertisingDataHelper(con.getApplicationContext());
                }
            }
        }
        return helper;
    }

    /**
     * 回调数据封装接口
     *
     * @param <T>
     */
    public interface ResponseStatus<T> {
        /**
         * response is the raw reply body and advert is the parsed value. For the list and notice
         * calls, that value is a list, a notice entity or a Boolean, not an ad.
         */
        void onSuccess(String response, T advert);

        void onFailure(String message);
    }

    /**
     * Same contract as ResponseStatus but carries two parsed results: the activity ad and the
     * sign-up info fetched by the follow-up request.
     */
    public interface ResponseQingkeStatus<T, V> {
        void onSuccess(String response, T advert, V train);

        void onFailure(String message);
    }

    /**
     * 加载单个广告位
     *
     * @param para
     * @param responseStatus
     */
    public void loadAdvertisementGateWay(final String para,
                                         final ResponseStatus<AdvertEntity> responseStatus) {
        // Returning here means the callback is never invoked, so a caller waiting on it gets no
        // failure either.
        if (context == null) {
            return;
        }

        // para is the ad-slot key, or several keys separated by commas. getAdvertisementGateWay
        // reads only the part before the first comma, so "a,b" yields the slot under "a".
        String url = ADConfigs.Advertising_URL_GateWay
                + "?as=" + para;
        OkHttpUtils.get("v1", context, url, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                try {
                    String response = httpResponse.getResult();
                    AdvertEntity advert = null;
                    // If the body is not valid JSON this throws, and the catch below reports the
                    // load-failure message.
                    JSONObject responseJson = new JSONObject(response);
                    int status = JsonUtils.getIntJson("status", responseJson);
                    // Only status 200 is parsed. For any other status advert stays null, which
                    // routes to onFailure below.
                    if (status == 200) {
                        advert = getAdvertisementGateWay(para, response);
                    }
                    if (responseStatus != null) {
                        // getAdvertisementGateWay returns null only when the body fails to parse,
                        // which has already succeeded here. So in practice a 200 reply always
                        // reaches onSuccess, even when the slot key was missing and the entity is
                        // empty.
                        if (advert != null) {
                            responseStatus.onSuccess(response, advert);
                        } else {
                            responseStatus.onFailure("加载数据失败");
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from the callback's own onSuccess also land in this catch, so a
                    // throwing caller can receive onFailure after onSuccess.
                    e.printStackTrace();
                    if (responseStatus != null) {
                        responseStatus.onFailure("加载数据失败");
                    }
                }
            }

            @Override
            public void onRequestFailed(String msg) {
                if (responseStatus != null) {
                    responseStatus.onFailure(msg);
                }
            }

            @Override
            public void networkConnectedStatus(boolean isOk) {
                // Only a lost connection is reported; a true value is ignored, and the result
                // arrives through the other two methods.
                if (!isOk) {
                    if (responseStatus != null) {
                        responseStatus.onFailure("没有联网");
                    }
                }
            }
        });

    }

    /**
     * 加载返回结果中的全部广告位
     *
     * @param para
     * @param responseStatus
     */
    public void loadAdvertisementGateWayIds(final String para,
                                            final ResponseStatus<ArrayList<AdvertEntity>> responseStatus) {
        // Unlike loadAdvertisementGateWay there is no context null check here; context is passed
        // straight to OkHttpUtils.
        String url = ADConfigs.Advertising_URL_GateWay + "?as=" + para;
        // When the user's recommend setting is 1, the extra closeRecommend=1 query parameter is
        // sent. Example: para "x" becomes "...?as=x&closeRecommend=1".
        if (BaseAppKeyService.getUserRecommend() == 1) {
            url += "&closeRecommend=1";
        }
        OkHttpUtils.get("v1", context, url, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                try {
                    String response = httpResponse.getResult();
                    // The literal is compared first so a null response does not throw; either an
                    // empty or a null body is reported as a failure without parsing.
                    if ("".equals(response) || response == null) {
                        if (responseStatus != null) {
                            responseStatus.onFailure("加载数据失败");
                        }
                        return;
                    }
                    ArrayList<AdvertEntity> advertList = new ArrayList<>();
                    JSONObject responseJson = new JSONObject(response);
                    int status = JsonUtils.getIntJson("status", responseJson);
                    // On a non-200 status, or when result is missing, the list stays empty and
                    // onSuccess is still called with it, so callers must treat an empty list as
                    // "nothing to show".
                    if (status == 200) {
                        JSONObject resultJson = JsonUtils.getJSONObjectJson("result", responseJson);
                        if (resultJson != null) {
                            Iterator<String> keys = resultJson.keys();
                            if (keys.hasNext()) {
                                while (keys.hasNext()) {
                                    // Each key of result is a slot name and becomes one entity,
                                    // parsed again from the full reply string. Example: result
                                    // {"s1":{...},"s2":{...}} gives two entities. Their order
                                    // follows JSONObject key iteration, which is not guaranteed to
                                    // match the reply text.
                                    advertList.add(getAdvertisementGateWay(keys.next().toString(), response));
                                }

                            }
                        }
                    }
                    // Reached for status 200 and for every other status alike; only a parse
                    // exception or an empty body leads to onFailure.
                    if (responseStatus != null) {
                        responseStatus.onSuccess(response, advertList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseStatus != null) {
                        responseStatus.onFailure("加载数据失败");
                    }
                }
            }

            @Override
            public void onRequestFailed(String msg) {
                if (responseStatus != null) {
                    responseStatus.onFailure(msg);
                }
            }

            @Override
            public void networkConnectedStatus(boolean isOk) {
                if (!isOk) {
                    if (responseStatus != null) {
                        responseStatus.onFailure("没有联网");
                    }
                }
            }
        });

    }

    /**
     * 加载清课活动信息
     */
    public void loadQingkeGateWay(final String para,
                                  final ResponseStatus<AdvertEntity> responseStatus) {
        if (context == null) {
            return;
        }

        // Same query shape as the ad gateway, but sent to the activity endpoint and parsed with
        // getQingkeGateWay, which reads link_url rather than linkUrl.
        String url = ADConfigs.getqingke
                + "?as=" + para;
        OkHttpUtils.get("v1", context, url, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                try {
                    String response = httpResponse.getResult();
                    AdvertEntity advert = null;
                    JSONObject responseJson = new JSONObject(response);
                    int status = JsonUtils.getIntJson("status", responseJson);
                    // For a non-200 status advert stays null.
                    if (status == 200) {
                        advert = getQingkeGateWay(para, response);
                    }
                    // Unlike loadAdvertisementGateWay, this variant calls onSuccess even with a
                    // null advert, so callers must check the entity themselves.
                    if (responseStatus != null) {
                        responseStatus.onSuccess(response, advert);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseStatus != null) {
                        responseStatus.onFailure("加载数据失败");
                    }
                }
            }

            @Override
            public void onRequestFailed(String msg) {
                if (responseStatus != null) {
                    responseStatus.onFailure(msg);
                }
            }

            @Override
            public void networkConnectedStatus(boolean isOk) {
                if (!isOk) {
                    if (responseStatus != null) {
                        responseStatus.onFailure("没有联网");
                    }
                }
            }
        });

    }

    /**
     * 加载清课活动信息及报名信息
     */
    public void loadQingkeGateWay(final String para,
                                  final ResponseQingkeStatus<AdvertEntity, SETrainJoinInfoEntity> responseStatus) {
        // This overload is chosen when the caller passes a ResponseQingkeStatus; it adds a second
        // request for sign-up info.
        if (context == null) {
            return;
        }

        String url = ADConfigs.getqingke
                + "?as=" + para;
        OkHttpUtils.get("v1", context, url, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                try {
                    // Declared final so the inner SyncTrainDataHelper callback can pass the first
                    // reply string through to the caller.
                    final String response = httpResponse.getResult();
                    AdvertEntity advert = null;
                    JSONObject responseJson = new JSONObject(response);
                    int status = JsonUtils.getIntJson("status", responseJson);
                    if (status == 200) {
                        advert = getQingkeGateWay(para, response);
                    }
                    // getQingkeGateWay sets activity_id to "0" when the key is absent, so "0"
                    // means "no activity", and then there is nothing to fetch sign-up info for. A
                    // null advert, from a non-200 status, takes the else branch too.
                    if (responseStatus != null && advert != null && !advert.activity_id.equals("0")) {
                        //有活动ID的情况下
                        final AdvertEntity finalAdvert = advert;
                        // The second request runs only after the first has succeeded, so the
                        // caller's onSuccess fires only once both have arrived, with the first
                        // reply string, the activity ad and the sign-up info.
                        SyncTrainDataHelper.getInstance(context).getQingkeJoinInfo(advert.activity_id, new SyncTrainDataHelper.ResponseStatus<SETrainJoinInfoEntity>() {
                            @Override
                            public void onSuccess(String response2, SETrainJoinInfoEntity advert2) {
                                responseStatus.onSuccess(response, finalAdvert, advert2);
                            }

                            @Override
                            public void onFailure(String message) {
                                // The suffix 2 marks a failure of the follow-up sign-up request,
                                // as distinct from the plain message (no activity) and suffix 1
                                // (exception while handling the first reply).
                                responseStatus.onFailure("加载数据失败2");
                            }
                        });
                    } else if (responseStatus != null) {
                        responseStatus.onFailure("加载数据失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseStatus != null) {
                        // Suffix 1 marks an exception while handling the first reply.
                        responseStatus.onFailure("加载数据失败1");
                    }
                }
            }

            @Override
            public void onRequestFailed(String msg) {
                if (responseStatus != null) {
                    responseStatus.onFailure(msg);
                }
            }

            @Override
            public void networkConnectedStatus(boolean isOk) {
                if (!isOk) {
                    if (responseStatus != null) {
                        responseStatus.onFailure("没有联网");
                    }
                }
            }
        });

    }

    /**
     * 点击广告
     */
    public void ClickAdvertisementGateWay(final String idea_id) {
        // Records an ad click; no result is reported back, since every callback method below is
        // empty.
        if (context == null) {
            return;
        }

        String url = ADConfigs.Advertising_URL_Click_GateWay
                + "?idea_id=" + idea_id;

        // The auth header carries the token without its scheme prefix. Example: "Bearer abc123" is
        // sent as authkey "abc123".
        String authorization = BaseAppKeyService.getAuthorization();
        HeadParams headParams = new HeadParams();
        headParams.addParam("authkey", authorization.replace("Bearer ", ""));

        // Falls back to 0 when no passport_id has been stored.
        int passportId = SGSharedPreferenceUtil.getInstance(context).getInt("passport_id", 0);
        // This longer OkHttpUtils.get overload takes the passport id, the extra headers, and null
        // for the request parameters, since idea_id is already in the URL.
        OkHttpUtils.get(true, context, "v1", passportId, url, headParams, null,
                new HttpResponseCallback() {
                    @Override
                    public void onRequestSuccess(HttpResponse httpResponse) {
                    }

                    @Override
                    public void onRequestFailed(String msg) {
                    }

                    @Override
                    public void networkConnectedStatus(boolean isOk) {
                    }
                });
    }

    /**
     * 获取用户关注提示
     *
     * @param responseStatus
     */
    public void getUserFollowNoticeGateWay(final ResponseStatus<UserFollowNoticeEntity> responseStatus) {
        if (context == null) {
            return;
        }
        // The notice request takes no query parameters and uses the HD server version rather than
        // the "v1" string used by the ad calls.
        String url = ADConfigs.UserFollowNoticeGateWay;
        OkHttpUtils.get(ADConfigs.HD_SERVER_VERSION_1, context, url, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                try {
                    String response = httpResponse.getResult();
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt returns 0 when status is absent or not numeric, so such a reply falls
                    // into the failure branch instead of throwing.
                    int status = jsonObject.optInt("status");
                    if (status == 200) {
                        String result = jsonObject.optString("result");
                        // fastjson maps the result object's fields onto UserFollowNoticeEntity. An
                        // empty result string leaves the entity null, which is still passed to
                        // onSuccess.
                        UserFollowNoticeEntity userFollowNoticeEntity = JSON.parseObject(result, UserFollowNoticeEntity.class);
                        if (responseStatus != null) {
                            responseStatus.onSuccess(response, userFollowNoticeEntity);
                        }
                    } else {
                        if (responseStatus != null) {
                            responseStatus.onFailure("加载数据失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseStatus != null) {
                        responseStatus.onFailure("加载数据失败");
                    }
                }
            }

            @Override
            public void onRequestFailed(String msg) {
                if (responseStatus != null) {
                    responseStatus.onFailure(msg);
                }
            }

            @Override
            public void networkConnectedStatus(boolean isOk) {
                if (!isOk) {
                    if (responseStatus != null) {
                        responseStatus.onFailure("没有联网");
                    }
                }
            }
        });
    }

    /**
     * 点击消息提示
     *
     * @param courseId       课程id
     * @param responseStatus
     */
    public void getClickNoticeGateWay(int courseId, final ResponseStatus<Boolean> responseStatus) {
        // There is no context check here; courseId is appended as a decimal integer.
        String url = ADConfigs.ClickNoticeGateWay + "?course_id=" + courseId;
        OkHttpUtils.get(ADConfigs.HD_SERVER_VERSION_1, context, url, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                try {
                    String response = httpResponse.getResult();
                    JSONObject jsonObject = new JSONObject(response);
                    // Only the status is checked. The success value is always true, and the result
                    // body is read but not returned.
                    int status = jsonObject.optInt("status");
                    if (status == 200) {
                        jsonObject.optString("result");
                        if (responseStatus != null) {
                            responseStatus.onSuccess(response, true);
                        }
                    } else {
                        if (responseStatus != null) {
                            responseStatus.onFailure("加载数据失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseStatus != null) {
                        responseStatus.onFailure("加载数据失败");
                    }
                }
            }

            @Override
            public void onRequestFailed(String msg) {
                if (responseStatus != null) {
                    responseStatus.onFailure(msg);
                }
            }

            @Override
            public void networkConnectedStatus(boolean isOk) {
                if (!isOk) {
                    if (responseStatus != null) {
                        responseStatus.onFailure("没有联网");
                    }
                }
            }
        });
    }

    /**
     * 获取老师问答列表
     *
     * @param activityId
     * @param responseStatus
     */
    public void getTeacherQuestionGateWay(int activityId,
                                          final ResponseStatus<List<LetTeacherKnowEntity>> responseStatus) {
        // Fetches the question list for one activity; activityId goes in as a query parameter.
        String url = ADConfigs.getCRM_Question_List + "?activityId=" + activityId;
        OkHttpUtils.get(ADConfigs.HD_SERVER_VERSION_1, context, url, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                try {
                    String response = httpResponse.getResult();
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.optInt("status");
                    if (status == 200) {
                        String result = jsonObject.optString("result");
                        // fastjson turns the result array into entities. An empty or absent result
                        // gives an empty or null list, which is still passed to onSuccess.
                        List<LetTeacherKnowEntity> entityList = JSON.parseArray(result, LetTeacherKnowEntity.class);
                        if (responseStatus != null) {
                            responseStatus.onSuccess(response, entityList);
                        }
                    } else {
                        if (responseStatus != null) {
                            responseStatus.onFailure("加载数据失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseStatus != null) {
                        responseStatus.onFailure("加载数据失败");
                    }
                }
            }

            @Override
            public void onRequestFailed(String msg) {
                if (responseStatus != null) {
                    responseStatus.onFailure(msg);
                }
            }

            @Override
            public void networkConnectedStatus(boolean isOk) {
                if (!isOk) {
                    if (responseStatus != null) {
                        responseStatus.onFailure("没有联网");
                    }
                }
            }
        });
    }

    /**
     * 回答老师问题
     *
     * @param activityId
     * @param questionId
     * @param optionId
     * @param nextTime
     * @param responseStatus
     */
    public void postTeacherQuestionGateWay(int activityId, int questionId, int optionId, long nextTime,
                                           final ResponseStatus<List<LetTeacherKnowEntity>> responseStatus) {
        // The answer goes to a separate collection endpoint as a POST with form parameters rather
        // than a query string.
        String url = ADConfigs.collectCRM_Question_List;

        RequestParams params = new RequestParams();

        // Four parameters are sent: the activity, the question, the chosen option, and the
        // nextTime value passed in by the caller.
        params.addParam("activityId", activityId);
        params.addParam("questionId", questionId);
        params.addParam("optionId", optionId);
        params.addParam("nextTime", nextTime);

        // Falls back to 0 when no passport_id has been stored, as in ClickAdvertisementGateWay.
        int passportId = SGSharedPreferenceUtil.getInstance(context).getInt("passport_id", 0);
        OkHttpUtils.post(true, context, ADConfigs.HD_SERVER_VERSION_1, passportId, url, null, params,
                new HttpResponseCallback() {
                    @Override
                    public void onRequestSuccess(HttpResponse httpResponse) {
                        // On success the reply is only parsed, so the caller hears back only on
                        // failure: a reply that is not JSON, a request failure, or no network.
                        try {
                            String response = httpResponse.getResult();
                            new JSONObject(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (responseStatus != null) {
                                responseStatus.onFailure("加载数据失败");
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(String msg) {
                        if (responseStatus != null) {
                            responseStatus.onFailure(msg);
                        }
                    }

                    @Override
                    public void networkConnectedStatus(boolean isOk) {
                        if (!isOk) {
                            if (responseStatus != null) {
                                responseStatus.onFailure("没有联网");
                            }
                        }
                    }
                });
    }

    /**
     * 统一封装
     *
     * @param para           as参数
     * @param responseString
     * @return
     */
    public static AdvertEntity getAdvertisement(String para, String responseString) {
        // Parses the older reply shape, which has a top-level resultSize. ad is null only when
        // responseString is not valid JSON; otherwise an entity comes back, possibly with only
        // resultSize set.
        AdvertEntity ad = null;
        try {
            JSONObject jo = new JSONObject(responseString);
            ad = new AdvertEntity();
            // resultSize is the gate: with 0 or an absent value, nothing else is read and the
            // entity has an empty item list.
            ad.resultSize = JsonUtils
                    .getIntJson("resultSize", jo);
            if (ad.resultSize > 0) {
                JSONObject result = JsonUtils.getJSONObjectJson(
                        "result", jo);
                // para here is taken as a single slot key; there is no comma splitting as in
                // getAdvertisementGateWay.
                JSONObject osc = JsonUtils.getJSONObjectJson(para, result);
                ad.id = JsonUtils.getStringJson("id", osc);
                // This shape carries no data_id, so it is set to an empty string to keep it
                // non-null for callers.
                ad.data_id = "";
                ad.link_method = JsonUtils.getStringJson("link_method", osc);
                ad.closable = JsonUtils.getStringJson("closable", osc);
                ad.linkUrl = JsonUtils.getStringJson("linkUrl", osc);
                ad.showType = JsonUtils.getStringJson("show_type", osc);
                JSONArray jsonArray = JsonUtils.getJSONArrayJson(
                        "content_arr", osc);
                // Each content_arr element becomes one AdvertItemEntity with the t, w, h and s
                // strings copied verbatim. An exception partway through leaves the items read so
                // far in the list.
                for (int i = 0; i < jsonArray.length(); i++) {
                    AdvertItemEntity aie = new AdvertItemEntity();
                    JSONObject ja = (JSONObject) jsonArray.get(i);
                    aie.t = JsonUtils
                            .getStringJson("t", ja);
                    aie.w = JsonUtils
                            .getStringJson("w", ja);
                    aie.h = JsonUtils
                            .getStringJson("h", ja);
                    aie.s = JsonUtils
                            .getStringJson("s", ja);
                    ad.aieList.add(aie);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ad;
    }

    /**
     * 统一格式封装 Gateway
     *
     * @param para           as参数，含逗号时取第一个
     * @param responseString
     * @return
     */
    public static AdvertEntity getAdvertisementGateWay(String para, String responseString) {
        // Parses one slot from the gateway reply shape {"status":..,"result":{slot:{...}}}. ad is
        // null only when responseString is not valid JSON; any later exception is caught and the
        // partly filled entity is returned.
        AdvertEntity ad = null;
        try {
            JSONObject jo = new JSONObject(responseString);
            ad = new AdvertEntity();
            JSONObject result = JsonUtils.getJSONObjectJson(
                    "result", jo);
            JSONObject osc = null;
            // A comma-separated para selects only its first key. Example: "home_top,home_pop"
            // looks up "home_top", which is why loadAdvertisementGateWay yields a single ad even
            // for several slots.
            if (para.contains(",")) {
                String tempKeyword = para.substring(0, para.indexOf(","));
                osc = JsonUtils.getJSONObjectJson(tempKeyword, result);
            } else {
                osc = JsonUtils.getJSONObjectJson(para, result);
            }
            // When the slot key is absent from result, the entity comes back with every field left
            // at its default, and callers still receive it as non-null.
            if (osc != null) {
                ad.id = JsonUtils.getStringJson("id", osc);
                if (osc.has("data_id")) {
                    ad.data_id = JsonUtils.getStringJson("data_id", osc);
                } else {
                    ad.data_id = "";
                }
                // Absent identifiers default to "0" rather than null, so callers can compare with
                // equals without a null check; data_id instead defaults to "".
                if (osc.has("activity_id")) {
                    ad.activity_id = JsonUtils.getStringJson("activity_id", osc);
                } else {
                    ad.activity_id = "0";
                }
                if (osc.has("advertise_id")) {
                    ad.advertise_id = JsonUtils.getStringJson("advertise_id", osc);
                } else {
                    ad.advertise_id = "0";
                }
                // has_contact and show_date_end default to numeric zeros when absent.
                if (osc.has("has_contact")) {
                    ad.has_contact = JsonUtils.getIntJson("has_contact", osc);
                } else {
                    ad.has_contact = 0;
                }
                if (osc.has("show_date_end")) {
                    ad.show_date_end = JsonUtils.getLongJson("show_date_end", osc);
                } else {
                    ad.show_date_end = 0L;
                }
                if (osc.has("pos_id")) {
                    ad.pos_id = JsonUtils.getStringJson("pos_id", osc);
                } else {
                    ad.pos_id = "0";
                }
                if (osc.has("idea_group_id")) {
                    ad.idea_group_id = JsonUtils.getStringJson("idea_group_id", osc);
                } else {
                    ad.idea_group_id = "0";
                }
                if (osc.has("page_id")) {
                    ad.page_id = JsonUtils.getStringJson("page_id", osc);
                } else {
                    ad.page_id = "0";
                }
                ad.link_method = JsonUtils.getStringJson("link_method", osc);
                ad.closable = JsonUtils.getStringJson("closable", osc);
                ad.linkUrl = JsonUtils.getStringJson("linkUrl", osc);
                ad.showType = JsonUtils.getStringJson("show_type", osc);
                // pos_tag has no default and keeps whatever value AdvertEntity gives it when the
                // key is missing.
                if (osc.has("pos_tag")) {
                    ad.pos_tag = JsonUtils.getStringJson("pos_tag", osc);
                }

                // Items are appended to ad.aieList in array order; each element is cast to
                // JSONObject, so a non-object element throws and ends the loop in the catch.
                JSONArray jsonArray = JsonUtils.getJSONArrayJson(
                        "content_arr", osc);
                for (int i = 0; i < jsonArray.length(); i++) {
                    AdvertItemEntity aie = new AdvertItemEntity();
                    JSONObject ja = (JSONObject) jsonArray.get(i);
                    aie.t = JsonUtils.getStringJson(
                            "t", ja);
                    aie.w = JsonUtils.getStringJson(
                            "w", ja);
                    aie.h = JsonUtils.getStringJson(
                            "h", ja);
                    aie.s = JsonUtils.getStringJson(
                            "s", ja);
                    ad.aieList.add(aie);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ad;
    }

    /**
     * 统一格式封装
     *
     * @param jo
     * @return
     */
    public static AdvertEntity getAdvertisementGateWay(JSONObject jo) {
        // Parses a slot object the caller has already extracted, so there is no status, result or
        // slot-key lookup. Because the entity is created first, this returns non-null unless
        // AdvertEntity's constructor throws.
        AdvertEntity ad = null;
        try {
            ad = new AdvertEntity();
            ad.id = JsonUtils.getStringJson("id", jo);
            if (jo.has("data_id")) {
                ad.data_id = JsonUtils.getStringJson("data_id", jo);
            } else {
                ad.data_id = "";
            }
            if (jo.has("activity_id")) {
                ad.activity_id = JsonUtils.getStringJson("activity_id", jo);
            } else {
                // Here a missing activity_id becomes "" rather than the "0" used by the
                // string-based parsers, so checks against "0" behave differently for entities
                // built by this overload.
                ad.activity_id = "";
            }
            ad.link_method = JsonUtils.getStringJson("link_method", jo);
            ad.closable = JsonUtils.getStringJson("closable", jo);
            ad.linkUrl = JsonUtils.getStringJson("linkUrl", jo);
            ad.showType = JsonUtils.getStringJson("show_type", jo);
            JSONArray jsonArray = JsonUtils.getJSONArrayJson(
                    "content_arr", jo);
            for (int i = 0; i < jsonArray.length(); i++) {
                AdvertItemEntity aie = new AdvertItemEntity();
                JSONObject ja = (JSONObject) jsonArray.get(i);
                aie.t = JsonUtils
                        .getStringJson("t", ja);
                aie.w = JsonUtils
                        .getStringJson("w", ja);
                aie.h = JsonUtils
                        .getStringJson("h", ja);
                aie.s = JsonUtils
                        .getStringJson("s", ja);
                ad.aieList.add(aie);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ad;
    }

    /**
     * 清课活动
     *
     * @param para           as参数
     * @param responseString
     * @return
     */
    public static AdvertEntity getQingkeGateWay(String para, String responseString) {
        AdvertEntity ad = null;
        try {
            JSONObject jo = new JSONObject(responseString);
            ad = new AdvertEntity();
            JSONObject result = JsonUtils.getJSONObjectJson(
                    "result", jo);
            // The slot is looked up by para exactly as given, with no comma splitting. Any
            // exception while reading it is caught below, leaving only the fields set before that
            // point.
            JSONObject osc = JsonUtils.getJSONObjectJson(para, result);
            ad.id = JsonUtils.getStringJson("id", osc);
            if (osc.has("activity_id")) {
                ad.activity_id = JsonUtils.getStringJson("activity_id", osc);
            } else {
                ad.activity_id = "0";
            }
            if (osc.has("page_id")) {
                ad.page_id = JsonUtils.getStringJson("page_id", osc);
            } else {
                ad.page_id = "0";
            }
            ad.link_method = JsonUtils.getStringJson("link_method", osc);
            ad.closable = JsonUtils.getStringJson("closable", osc);
            // The activity endpoint names this key link_url, while the ad gateway uses linkUrl, so
            // the two parsers are not interchangeable.
            ad.linkUrl = JsonUtils.getStringJson("link_url", osc);
            ad.showType = JsonUtils.getStringJson("show_type", osc);
            JSONArray jsonArray = JsonUtils.getJSONArrayJson(
                    "content_arr", osc);
            for (int i = 0; i < jsonArray.length(); i++) {
                AdvertItemEntity aie = new AdvertItemEntity();
                JSONObject ja = (JSONObject) jsonArray.get(i);
                aie.t = JsonUtils.getStringJson(
                        "t", ja);
                aie.w = JsonUtils.getStringJson(
                        "w", ja);
                aie.h = JsonUtils.getStringJson(
                        "h", ja);
                aie.s = JsonUtils.getStringJson(
                        "s", ja);
                ad.aieList.add(aie);
            }
        } catch (Exception e) {
            // ad is null only when responseString itself fails to parse; after that, callers
            // always get an entity, possibly partial.
            e.printStackTrace();
        }
        return ad;
    }


}
