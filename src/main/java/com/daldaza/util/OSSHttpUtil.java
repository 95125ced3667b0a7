/*
 * Uploads a local file to OSS in two stages. First, a GET to an STS endpoint returns temporary
 * credentials, the target bucket and object key, the allowed file types, a size range and
 * server-callback settings. If the file passes those limits, an OSS client built from the
 * credentials uploads it asynchronously with a server callback attached. One instance holding the
 * application context is shared through getInstance. Every outcome reaches the caller through
 * OssResponseStatus: request, parse and upload errors go to onFailure, a rejected type or size
 * goes to onVerifyFailure, and the callback reply goes to onSuccess.
 */
package com.daldaza.util;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService;
import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils;
import com.garrora.qz.network.OkHttpUtils;
import com.garrora.qz.network.interfaces.HttpResponseCallback;
import com.garrora.qz.network.params.HttpResponse;
import com.garrora.qz.network.params.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * OSS上传文件
 */
public class OSSHttpUtil {
    /**
     * context
     */
    private Context context;

    /**
     * Lazily created shared instance. getInstance creates it once, using a null check repeated
     * inside a lock on the class.
     */
    private static OSSHttpUtil helper;

    private OSSHttpUtil(Context context) {
        this.context = context;
    }

    public static OSSHttpUtil getInstance(Context context) {
        if (helper == null) {
            synchronized (OSSHttpUtil.class) {
                if (helper == null) {
                    // Stores the application context rather than the passed one, so the singleton
                    // does not keep a passed Activity alive.
                    helper = new OSSHttpUtil(context.getApplicationContext());
                }
            }
        }
        return helper;
    }

    /**
     * 开始上传 要上传文件 的请求
     *
     * @param space          文件所属空间
     * @param subject        文件所属科目
     * @param fileType       文件类型
     * @param filePath       文件路径
     * @param passportId     passportId
     * @param productLine    productLine
     * @param responseStatus 状态回调
     */
    public void putOssRequest(String space, String subject, final String fileType, final String filePath, int passportId, final String productLine, final OssResponseStatus<String> responseStatus) {

        RequestParams params = new RequestParams();
        params.addParam("space", space);
        params.addParam("subject", subject);

        String url;
        // Test builds query the test host and all other builds query the production host, on the
        // same path.
        if (BaseAppKeyService.isTest()) {
            url = "https://test-api.company.example/kdfs/sts/m";
        } else {
            url = "https://api.company.example/kdfs/sts/m";
        }

        // The file name is the text after the last '/', for example /sdcard/a/b.jpg gives b.jpg.
        // With no slash, lastIndexOf returns -1 and the whole path is used.
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
        String fileMd5;
        try {
            // The hex MD5 of the file goes to the STS endpoint. If the file cannot be read, the
            // error is printed and the request continues with an empty hash.
            fileMd5 = BinaryUtil.calculateMd5Str(filePath);
        } catch (IOException e) {
            e.printStackTrace();
            fileMd5 = "";
        }
        Log.i("文件上传", "上传地址-" + url);
        params.addParam("filemd5", fileMd5);
        params.addParam("filetype", fileType);
        Log.i("文件上传", "fileName:" + fileName + ";filePath:" + filePath + ";fileType:" + fileType + ";fileMd5:" + fileMd5);
        //开始请求
        OkHttpUtils.get(true, context, "v1", passportId, url, null, params, new HttpResponseCallback() {

            // This runs after the STS request succeeds. From here the response is parsed, checked
            // against its limits and handed on to the actual upload.
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                //成功返回
                try {
                    String responseString = httpResponse.getResult();

                    // The response body must be a JSON object. A missing custom_limit, type,
                    // content_length_range or callback key throws JSONException, which reaches the
                    // caller as onFailure.
                    JSONObject jsonObject = new JSONObject(responseString);
                    //第一步取值
                    String accessKeyId = JsonUtils.getStringJson("AccessKeyId", jsonObject);
                    String accessKeySecret = JsonUtils.getStringJson("AccessKeySecret", jsonObject);
                    String securityToken = JsonUtils.getStringJson("SecurityToken", jsonObject);
                    String bucket = JsonUtils.getStringJson("bucket", jsonObject);
                    String fliObject = JsonUtils.getStringJson("file_object", jsonObject);
                    //第二步取值
                    JSONObject jsonCustomLimit = jsonObject.getJSONObject("custom_limit");
                    JSONArray typeJsonAry = jsonCustomLimit.getJSONArray("type");
                    JSONObject contentLengthObject = jsonCustomLimit.getJSONObject("content_length_range");

                    String maxValue = JsonUtils.getStringJson("max", contentLengthObject);
                    String minValue = JsonUtils.getStringJson("min", contentLengthObject);
                    //验证类型 和 文件大小
                    java.io.File file = new java.io.File(filePath);
                    // The type must equal one allowed entry exactly. The size range excludes both
                    // ends: with min 0 and max 1048576, both an empty file and a 1048576-byte file
                    // are rejected. A max that is not a number parses as 0, so every file is
                    // rejected.
                    if (verifyTypeIsOK(typeJsonAry, fileType) && (getLongFromString(maxValue)) > file.length() && file.length() > getLongFromString(minValue)) {
                        //第三步 三项取值
                        JSONObject callbackObject = jsonObject.getJSONObject("callback");
                        // These three values become the OSS callback settings. After storing the
                        // object, OSS posts callbackBody to callbackUrl, and that server's reply
                        // becomes the success result.
                        String callbackUrlValue = JsonUtils.getStringJson("callbackUrl", callbackObject);
                        String callbackBodyValue = JsonUtils.getStringJson("callbackBody", callbackObject);
                        String callbackBodyTypeValue = JsonUtils.getStringJson("callbackBodyType", callbackObject);
                        //开始上传
                        putOssObjectRequest(accessKeyId, accessKeySecret, securityToken, bucket, fliObject, callbackUrlValue, callbackBodyValue, callbackBodyTypeValue, fileName, filePath, productLine, responseStatus);
                    } else {
                        if (responseStatus != null) {
                            // The message carries the whole custom_limit JSON, so the caller can
                            // see the allowed types and size range.
                            responseStatus.onVerifyFailure("不支持的格式或大小不符合规范,message:" + jsonCustomLimit.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (responseStatus != null) {
                        responseStatus.onFailure("解析数据出错");
                    }
                }
            }

            @Override
            public void onRequestFailed(String status) {
                //失败
                if (responseStatus != null) {
                    responseStatus.onFailure(status);
                }
            }

            @Override
            public void networkConnectedStatus(boolean networkConnected) {
                //网络状态
                if (!networkConnected) {
                    if (responseStatus != null) {
                        // Only a lost connection is reported here; a true value triggers nothing.
                        responseStatus.onFailure("请检查网络");
                    }
                }
            }
        });
    }


    /**
     * 根据配置信息 上传文件
     *
     * @param accessKeyId         accessKeyId
     * @param accessKeySecret     accessKeySecret
     * @param securityToken       securityToken
     * @param bucket              bucket
     * @param fliObject           fliObject
     * @param callbackUrl         callbackUrl
     * @param callbackBody        callbackBody
     * @param callbackBodyType    callbackBodyType
     * @param fileName            fileName
     * @param filePath            filePath
     * @param productLine         productLine
     * @param responseStatus      回调
     */
    private void putOssObjectRequest(String accessKeyId, String accessKeySecret, String securityToken, String bucket, String fliObject, final String callbackUrl, final String callbackBody, final String callbackBodyType, final String fileName, final String filePath, final String productLine, final OssResponseStatus<String> responseStatus) {

        // A new client is built for each upload from the temporary credentials fetched for this
        // request.
        OSS oss = getOss(accessKeyId, accessKeySecret, securityToken);
        // The object key comes from the server's file_object value, not from the local file name.
        PutObjectRequest put = new PutObjectRequest(bucket, fliObject, filePath);

        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream");
        try {
            // The Base64 MD5 lets the OSS server check the received bytes. If it cannot be
            // computed, the header stays unset and the upload still proceeds.
            metadata.setContentMD5(BinaryUtil.calculateBase64Md5(filePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        put.setMetadata(metadata);

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Each progress tick is logged and forwarded unchanged, as currentSize bytes sent
                // out of totalSize.
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                if (responseStatus != null) {
                    responseStatus.onProgress(request, currentSize, totalSize);
                }
            }
        });

        // oss 回调 第二步
        Map<String, String> callbackParam = new HashMap<String, String>() {
            {
                this.put("callbackUrl", callbackUrl);
                this.put("callbackBody", callbackBody);
                this.put("callbackBodyType", callbackBodyType);
            }
        };
        //第三步 添加变量
        Map<String, String> varsParam = new HashMap<String, String>() {
            {
                // OSS substitutes custom variables into the callback body only when their names
                // start with x:, as in ${x:source_name}.
                this.put("x:source_name", fileName);
                this.put("x:product_line", productLine);
            }
        };
        // These maps make OSS call the app server after the object is stored.
        put.setCallbackParam(callbackParam);
        put.setCallbackVars(varsParam);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (responseStatus != null) {
                    // The server callback's reply body is passed as both result and data, so T is
                    // String here.
                    responseStatus.onSuccess(result.getServerCallbackReturnBody(), result.getServerCallbackReturnBody());
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Client and service exceptions are checked separately. If both are non-null, the
                // caller's onFailure runs twice.
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                    if (responseStatus != null) {
                        responseStatus.onFailure("oss上传阿里服务器失败:本地异常如网络异常等");
                    }
                }
                if (serviceException != null) {
                    // 服务异常
                    if (responseStatus != null) {
                        responseStatus.onFailure("oss上传阿里服务器失败ErrorCode:" + serviceException.getErrorCode() + ";RawMessage:" + serviceException.getRawMessage());
                    }
                }
            }
        });
    }

    /**
     * 创建oss对象
     *
     * @param accessKeyId     accessKeyId
     * @param accessKeySecret accessKeySecret
     * @param securityToken   securityToken
     * @return oss
     */
    private OSS getOss(String accessKeyId, String accessKeySecret, String securityToken) {
        // The endpoint is fixed to one region, so the bucket returned by the STS response must be
        // in that region.
        String endpoint = "https://oss-cn-beijing.aliyuncs.com";
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                accessKeyId, accessKeySecret, securityToken);

        ClientConfiguration conf = new ClientConfiguration();
        // The client uses 15-second connect and socket timeouts, allows at most 5 concurrent
        // requests and retries a failed attempt up to 2 times.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        return new OSSClient(context, endpoint, credentialProvider, conf);
    }

    /**
     * 验证类型是否符合
     *
     * @param typeJsonAry typeJsonAry
     * @param type        type
     * @return bol
     */
    public static Boolean verifyTypeIsOK(JSONArray typeJsonAry, String type) {
        // Matching is exact and case-sensitive. A null array, an empty array or no match returns
        // false, and an entry that cannot be read as a string is skipped after printing.
        if (typeJsonAry != null) {
            for (int i = 0; i < typeJsonAry.length(); i++) {
                try {
                    if (type.equals(typeJsonAry.getString(i))) {
                        return true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 字符串转换为long型
     *
     * @param s 字符串
     * @return long
     */
    public static Long getLongFromString(String s) {
        // Returns 0 for null, empty or non-numeric text, because Long.parseLong throws
        // NumberFormatException in each case. Callers therefore cannot tell a real 0 from a parse
        // failure.
        Long value = 0L;
        try {
            value = Long.parseLong(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 回调 需要自己实现
     *
     * @param <T> 结果数据类型
     */
    public interface OssResponseStatus<T> {
        /**
         * success
         *
         * @param result result
         * @param data   data
         */
        void onSuccess(String result, T data);

        /**
         * failure
         *
         * @param message message
         */
        void onFailure(String message);

        /**
         * 进度
         * @param request    request
         * @param currentSize currentSize
         * @param totalSize   totalSize
         */
        void onProgress(PutObjectRequest request, long currentSize, long totalSize);

        /**
         * 验证失败
         * @param message message
         */
        void onVerifyFailure(String message);
    }
}
