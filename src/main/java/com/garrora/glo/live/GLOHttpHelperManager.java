/*
 * Process-wide singleton that calls the live service over HTTP through OkHttpUtils and reports
 * results to a ResponseStatus supplied by the caller. Each request method builds a URL from
 * Configs.GLO_LIVE_BASE_URL and sends a GET, or a POST for the play-line report, then parses the
 * JSON reply. A status other than 200, or any exception, becomes onFailure; otherwise the result
 * field is turned into the value passed to onSuccess. A transport failure passes its own text to
 * onFailure, and a disconnected network reports a no-network message.
 */
package com.garrora.glo.live;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dorlerio.kmf.AESCrypt;
import com.garrora.glo.live.bean.GLOLiveEnterBean;
import com.garrora.glo.live.bean.GLOLiveInfoBean;
import com.garrora.glo.live.network.OkHttpUtils;
import com.garrora.glo.live.network.http.HttpResponse;
import com.garrora.glo.live.network.interfaces.HttpResponseCallback;
import com.garrora.glo.live.network.params.RequestParams;

import java.util.ArrayList;

import org.json.JSONObject;

public class GLOHttpHelperManager {
    /**
     * The single shared instance, created lazily by getInstance.
     */
    private static GLOHttpHelperManager helper = null;
    /**
     * Always the application context, which getInstance supplies, so keeping it in the singleton
     * does not hold on to an activity.
     */
    private Context context;

    private GLOHttpHelperManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation. The outer check avoids locking after the first call, and the inner
     * check stops two threads that both saw null from each building an instance. Only the first
     * caller's context is used; later contexts are ignored.
     */
    public static GLOHttpHelperManager getInstance(Context context) {
        if (helper == null) {
            synchronized (GLOHttpHelperManager.class) {
                if (helper == null) {
                    helper = new GLOHttpHelperManager(context.getApplicationContext());
                }
            }
        }
        return helper;
    }


    //拉取直播配置信息
    public void requestLiveInfoApi(GLOLiveEnterBean gloLiveEnterBean, final ResponseStatus<GLOLiveInfoBean> responseStatus) {
        // Values are joined as plain text, so a null getter result appears in the query as the
        // literal "null".
        String url = Configs.GLO_LIVE_BASE_URL + "live/conf/pull?appKey=" + gloLiveEnterBean.getAppKey() + "&role=" + gloLiveEnterBean.getRole() + "&userId=" + gloLiveEnterBean.getUserId() + "&classId=" + gloLiveEnterBean.getClassId() + "&groupIds=" + gloLiveEnterBean.getGroupIds() + "&version=2.0.0";

        // The optional name parameters are appended only when non-empty, so the query leaves them
        // out rather than sending them blank.
        if (!TextUtils.isEmpty(gloLiveEnterBean.getUserName())) {
            url = url + "&userName=" + gloLiveEnterBean.getUserName();
        }
        if (!TextUtils.isEmpty(gloLiveEnterBean.getGroupName())) {
            url = url + "&groupName=" + gloLiveEnterBean.getGroupName();
        }
        OkHttpUtils.get(context, "v1", url, null, null, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                try {
                    String info = response.getResult();
                    Log.i("GLO_LIVE_BASE_URL_PULL", response.getUrl());
                    // The body must be a JSON object. Malformed text throws JSONException, which
                    // the catch below reports as a load failure.
                    JSONObject object = new JSONObject(info);// result response data
                    // optInt gives 0 when status is missing, so a reply without it takes the
                    // failure path.
                    int status = object.optInt("status");
                    if (status != 200) {
                        if (responseStatus != null) {
                            responseStatus.onFailure("加载数据失败");
                        }
                        return;
                    }
                    // optString gives "" when result is absent. That value still goes through
                    // decryption and parsing, and any exception there lands in the catch.
                    String data = object.optString("result");
                    data = AESCrypt.decryptContent(data);
                    Log.i("GLO_LIVE_BASE_URL_PULL", data);
                    if (responseStatus != null) {
                        // The message is forwarded as is, or as "" when absent, together with the
                        // decrypted payload parsed by fastjson into GLOLiveInfoBean.
                        responseStatus.onSuccess(object.optString("message"), JSON.parseObject(data, GLOLiveInfoBean.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // onSuccess runs inside the try, so an exception thrown by the caller's
                    // onSuccess is also caught here. The caller then receives onFailure right
                    // after onSuccess.
                    if (responseStatus != null) {
                        responseStatus.onFailure("加载数据失败");
                    }
                }
            }

            @Override
            public void onRequestFailed(String response) {

                // A transport-level failure forwards the text from OkHttpUtils instead of the
                // fixed load-failure message.
                if (responseStatus != null) {
                    responseStatus.onFailure(response);
                }
            }

            @Override
            public void networkConnectedStatus(boolean isConnected) {
                // Only the disconnected case is reported; a true value is ignored here.
                if (!isConnected) {
                    if (responseStatus != null) {
                        responseStatus.onFailure("没有联网");
                    }
                }
            }
        });
    }

    //上传观看数据
    public void requestHeartCount(String appKey, String role, String liveType, String courseType, String userId, String taskId, String classId, String sourceType, String userName, String psId, String channlName, final ResponseStatus<GLOLiveInfoBean> responseStatus) {
        // classId defaults to "0" when null or empty, and every other argument is joined as plain
        // text. taskId is sent as liveId and channlName as channelName.
        String url = Configs.GLO_LIVE_BASE_URL + "collection/api/count?appKey=" + appKey + "&userRole=" + role + "&liveType=" + liveType + "&liveId=" + taskId + "&userId=" + userId + "&courseType=" + courseType + "&classId=" + (TextUtils.isEmpty(classId) ? "0" : classId) + "&sourceType=" + sourceType + "&userName=" + userName + "&psId=" + psId + "&channelName=" + channlName;
        // Handled like requestLiveInfoApi, except that the raw body is logged and the decrypted
        // payload is not.
        OkHttpUtils.get(context, "v1", url, null, null, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                try {
                    String info = response.getResult();
                    Log.i("GLO_LIVE_BASE_URL", response.getUrl());
                    Log.i("GLO_LIVE_BASE_URL", info);
                    JSONObject object = new JSONObject(info);// result response data
                    int status = object.optInt("status");
                    if (status != 200) {
                        if (responseStatus != null) {
                            responseStatus.onFailure("加载数据失败");
                        }
                        return;
                    }
                    String data = object.optString("result");
                    data = AESCrypt.decryptContent(data);
                    if (responseStatus != null) {
                        // The decrypted reply is parsed into GLOLiveInfoBean, the same type the
                        // config pull uses.
                        responseStatus.onSuccess(object.optString("message"), JSON.parseObject(data, GLOLiveInfoBean.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseStatus != null) {
                        responseStatus.onFailure("加载数据失败");
                    }
                }
            }

            @Override
            public void onRequestFailed(String response) {

                if (responseStatus != null) {
                    responseStatus.onFailure(response);
                }
            }

            @Override
            public void networkConnectedStatus(boolean isConnected) {
                if (!isConnected) {
                    if (responseStatus != null) {
                        responseStatus.onFailure("没有联网");
                    }
                }
            }
        });
    }

    /**
     * Sends the eleven fields as POST parameters rather than as a query string. The reply's result
     * is not read, so onSuccess always receives "" as its value.
     */
    public void reportPlayLineChange(String cmd, String channelName, String appKey, String psId, String liveId, String passportId, String userName, String version, String userRole, String courseType, String content, final ResponseStatus<String> responseStatus) {
        String url = Configs.GLO_LIVE_BASE_URL + "live/data/report";
        RequestParams params = new RequestParams();
        params.addParam("cmd", cmd);
        params.addParam("channelName", channelName);
        params.addParam("appKey", appKey);
        params.addParam("psId", psId);
        params.addParam("liveId", liveId);
        params.addParam("passportId", passportId);
        params.addParam("userName", userName);
        params.addParam("version", version);
        params.addParam("userRole", userRole);
        params.addParam("courseType", courseType);
        params.addParam("content", content);

        // post takes "v1" before the context, the reverse of the argument order in get.
        OkHttpUtils.post("v1", context, url, null, params, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                try {
                    String info = response.getResult();
                    JSONObject object = new JSONObject(info);// result response data
                    int status = object.optInt("status");
                    if (status != 200) {
                        if (responseStatus != null) {
                            responseStatus.onFailure("加载数据失败");
                        }
                        return;
                    }
                    object.optString("result");
                    if (responseStatus != null) {
                        // Success needs only status 200; the empty string stands for the unread
                        // result.
                        responseStatus.onSuccess(object.optString("message"), "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseStatus != null) {
                        responseStatus.onFailure("加载数据失败");
                    }
                }
            }

            @Override
            public void onRequestFailed(String response) {

                if (responseStatus != null) {
                    responseStatus.onFailure(response);
                }
            }

            @Override
            public void networkConnectedStatus(boolean isConnected) {
                if (!isConnected) {
                    if (responseStatus != null) {
                        responseStatus.onFailure("没有联网");
                    }
                }
            }
        });
    }

    /**
     * Fetches the mute flags for the given ircId and class. Unlike the live-info and count
     * replies, the result field is read as plain JSON with no decryption.
     */
    public void requestChatSetting(String ircId, String appKey, String classId, final ResponseStatus<ArrayList<Boolean>> responseStatus) {
        // Arguments are joined as plain text, so a null becomes "null" in the query.
        String url = Configs.GLO_LIVE_BASE_URL + "live/irc/user/setting?appKey=" + appKey + "&id=" + ircId + "&classId=" + classId;
        Log.i("ChatClientoomsetting", "9----" + url);
        OkHttpUtils.get(context, "v1", url, null, null, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                try {
                    String info = response.getResult();
                    JSONObject object = new JSONObject(info);// result response data
                    Log.i("ChatClientoomsetting", "9----" + info);
                    int status = object.optInt("status");
                    if (status != 200) {
                        if (responseStatus != null) {
                            responseStatus.onFailure("加载数据失败");
                        }
                        return;
                    }
                    String data = object.optString("result");//获取result字段
                    // result must itself be a JSON object string. If it is absent, optString gives
                    // "", this constructor throws, and the call reports a failure.
                    JSONObject object1 = new JSONObject(data);//解析第二层json
                    // The list always has two entries in fixed order: index 0 is allBanned and
                    // index 1 is personBanned. A missing flag reads as false, so
                    // {"allBanned":true} gives [true, false].
                    ArrayList<Boolean> mList = new ArrayList<>();
                    mList.add(object1.optBoolean("allBanned"));//全体禁言
                    mList.add(object1.optBoolean("personBanned"));//登录用户禁言
                    if (responseStatus != null) {
                        responseStatus.onSuccess(object.optString("message"), mList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseStatus != null) {
                        responseStatus.onFailure("加载数据失败");
                    }
                }
            }

            @Override
            public void onRequestFailed(String response) {

                if (responseStatus != null) {
                    responseStatus.onFailure(response);
                }
            }

            @Override
            public void networkConnectedStatus(boolean isConnected) {
                if (!isConnected) {
                    if (responseStatus != null) {
                        responseStatus.onFailure("没有联网");
                    }
                }

            }
        });
    }


    /**
     * Receives the result of each request above. onFailure gets message text, either a fixed
     * string or the transport's text, not a numeric code.
     */
    public interface ResponseStatus<T> {
        void onSuccess(String message, T result);

        void onFailure(String error_code);
    }
}
