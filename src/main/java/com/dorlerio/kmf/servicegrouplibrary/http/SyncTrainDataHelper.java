/*
 * Fetches training join records and task status from a remote service and hands the outcome to
 * callbacks supplied by the caller. Each public method builds a URL from ADConfigs and sends a GET
 * or POST through OkHttpUtils. It then parses the JSON envelope, treats a status field of 200 as
 * success and anything else as failure, and calls either onSuccess or onFailure on its
 * ResponseStatus. All callers share one lazily created instance that holds the application
 * context. A null callback is allowed; the reply is still received but nothing is reported.
 */
package com.dorlerio.kmf.servicegrouplibrary.http;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.dorlerio.kmf.servicegrouplibrary.entity.SETrainJoinInfoEntity;
import com.dorlerio.kmf.servicegrouplibrary.entity.SETrainUserJoinInfoEntity;
import com.garrora.qz.network.OkHttpUtils;
import com.garrora.qz.network.interfaces.HttpResponseCallback;
import com.garrora.qz.network.params.HttpResponse;

import java.util.List;

import org.json.JSONObject;

public class SyncTrainDataHelper {

    /**
     * Always the application context, set once by the constructor, so the shared instance does not
     * keep a short-lived screen context alive.
     */
    private Context context;

    /**
     * volatile so the double-checked lock in getInstance hands a fully built instance to other
     * threads.
     */
    private static volatile SyncTrainDataHelper helper;

    private SyncTrainDataHelper(Context context) {
        this.context = context;
    }

    /**
     * Only the context passed on the first call is used; later calls return the existing instance
     * and ignore their argument.
     */
    public static SyncTrainDataHelper getInstance(Context context) {
        if (helper == null) {
            synchronized (SyncTrainDataHelper.class) {
                if (helper == null) {
                    helper = new SyncTrainDataHelper(context.getApplicationContext());
                }
            }
        }
        return helper;
    }


    public void getQingkeJoinInfo(String qingkeId, final ResponseStatus<SETrainJoinInfoEntity> responseStatus) {
        // The id sits between the configured prefix and "/join_info", e.g. id 17 gives prefix +
        // "17/join_info".
        String url = ADConfigs.getqingke_join_info + qingkeId + "/join_info";
        OkHttpUtils.get("v1", context, url, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                try {
                    String result = response.getResult();
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 when status is missing or not a number, so such replies take
                    // the failure branch.
                    int status = jsonObject.optInt("status");
                    //获取接口状态码 200成功， 非200失败
                    if (status == 200) {
                        //获取返回码的内容
                        String resultStr = jsonObject.optString("result");
                        if (responseStatus != null) {
                            SETrainJoinInfoEntity entity = JSON.parseObject(resultStr, SETrainJoinInfoEntity.class);
                            // onSuccess receives the whole raw reply, not just the "result" part
                            // that was parsed into the entity.
                            responseStatus.onSuccess(result, entity);
                        }
                    } else {
                        if (responseStatus != null) {
                            responseStatus.onFailure("加载数据失败");
                        }
                    }
                } catch (Exception e) {
                    // Any JSON or parse error, including a malformed result body, is reported with
                    // the same load-failure message as a non-200 status.
                    e.printStackTrace();
                    if (responseStatus != null) {
                        responseStatus.onFailure("加载数据失败");
                    }
                }
            }

            @Override
            public void networkConnectedStatus(boolean isConnected) {
                // Only a lost connection produces a callback here; a connected report is ignored,
                // and the request outcome arrives through the other two methods.
                if (!isConnected) {
                    if (responseStatus != null) {
                        responseStatus.onFailure("没有联网");
                    }
                }
            }
            @Override
            public void onRequestFailed(String responseString) {
                if (responseStatus != null) {
                    responseStatus.onFailure(responseString);
                }
            }
        });
    }

    /**
     * Posts the caller's info string as the request body; on status 200 the callback gets the raw
     * reply and the fixed value "success", since no payload is parsed.
     */
    public void getQingkeTaskStatus(final String info, final ResponseStatus<String> responseStatus) {
        String url = ADConfigs.getqingke_task_status;
        OkHttpUtils.post(ADConfigs.HD_SERVER_VERSION_1, context, url, info, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                try {
                    String result = response.getResult();
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("status");
                    //获取接口状态码 200成功， 非200失败
                    if (status == 200) {
                        if (responseStatus != null) {
                            responseStatus.onSuccess(result, "success");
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
            public void networkConnectedStatus(boolean isConnected) {
                if (!isConnected) {
                    if (responseStatus != null) {
                        responseStatus.onFailure("没有联网");
                    }
                }
            }
            @Override
            public void onRequestFailed(String responseString) {
                if (responseStatus != null) {
                    responseStatus.onFailure(responseString);
                }
            }
        });
    }

    /**
     * Requests the list with type=all and returns the entries under result.item, where result is
     * itself a JSON object nested in the envelope.
     */
    public void getSETrainUserGetaWay(final ResponseStatus<List<SETrainUserJoinInfoEntity>> responseStatus) {
        String url = ADConfigs.getqingke_user_list + "?type=all";
        OkHttpUtils.get(ADConfigs.HD_SERVER_VERSION_1, context, url, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                try {
                    String result = response.getResult();
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("status");
                    //获取接口状态码 200成功， 非200失败
                    if (status == 200) {
                        //获取返回码的内容
                        String resultStr = jsonObject.optString("result");
                        // This parse runs even when the callback is null, so a result that is not
                        // a JSON object lands in the catch block.
                        JSONObject jsonObject2 = new JSONObject(resultStr);
                        String sortStr = jsonObject2.optString("item");
                        if (responseStatus != null) {
                            // Each element of the item array becomes one entity, in array order.
                            List<SETrainUserJoinInfoEntity> entities = JSON.parseArray(sortStr, SETrainUserJoinInfoEntity.class);
                            responseStatus.onSuccess(result, entities);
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
            public void networkConnectedStatus(boolean isConnected) {
                if (!isConnected) {
                    if (responseStatus != null) {
                        responseStatus.onFailure("没有联网");
                    }
                }
            }
            @Override
            public void onRequestFailed(String responseString) {
                if (responseStatus != null) {
                    responseStatus.onFailure(responseString);
                }
            }
        });
    }

    /**
     * Reports a network-unavailable failure only when not connected and a callback is given.
     */
    private void noNetworkPrompt(boolean isConnected, ResponseStatus responseStatus) {
        if (!isConnected)
            if (responseStatus != null) {
                responseStatus.onFailure("网络不可用");
                Toast.makeText(context, "网络不可用，请稍后重试", Toast.LENGTH_SHORT);
            }
    }

    /**
     * Receives the outcome of a request; T is the payload type each method chooses.
     */
    public interface ResponseStatus<T> {

        /**
         * result is the full raw response text; t is the payload taken from it.
         */
        void onSuccess(String result, T t);

        /**
         * status is a readable message, either fixed by this class or the text passed to
         * onRequestFailed.
         */
        void onFailure(String status);

    }


}
