/*
 * Sets up the video SDK client from an encrypted account token. initTorlevo applies the token
 * cached in shared preferences right away when there is one, then asks the test or production
 * account endpoint for the current token. If the server answers with status 200 and a token that
 * differs from the cached one, the new token is saved and applied. Applying a token decrypts it to
 * JSON holding userId, secretKey, readToken and writeToken. These are passed to initTorlevoCilent,
 * which configures the SDK client and download settings, and also the download folder when storage
 * is available.
 */
package com.dorlerio.kmf.servicegrouplibrary.torlevo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.easefun.polyvsdk.PolyvDevMountInfo;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.dorlerio.kmf.AESTorlevoCrypt;
import com.dorlerio.kmf.assemblylibrary.BaseApplication;
import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGCommonUtils;
import com.garrora.qz.network.interfaces.HttpResponseCallback;
import com.garrora.qz.network.params.HttpResponse;
import com.garrora.qz.network.utils.BaseQZSharedPreUtil;
import com.garrora.qz.network.utils.KotlinOkHttpUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * Configures the Torlevo SDK from account settings that are cached in shared preferences under
 * "torlevo_key" and refreshed from the server.
 */
public class TorlevoManager {
    private final static String TAG = "保利威视频";

    /**
     * With a null context nothing happens. The cached token is applied before the request, so the
     * SDK is set up even if the request never succeeds; the response only reinitialises when the
     * token has changed.
     */
    public static void initTorlevo(Context context, boolean isTest) {
        if (context != null) {
            final String localToken = BaseQZSharedPreUtil.getInstance(context).getStringValue("torlevo_key", "");
            Log.e(TAG, "prepare init torlevo video");
            if (!TextUtils.isEmpty(localToken)) {
                setTorlevoInit(localToken);
            }
            // isTest selects the test endpoint instead of the production one.
            String REST_API = isTest ? "https://test-api.service.example/api-video/torlevo/account" : "https://api.service.example/api-video/torlevo/account";
            KotlinOkHttpUtils.getInstance().getRequest(REST_API, context, new HttpResponseCallback() {
                @Override
                public void networkConnectedStatus(boolean connectedStatus) {

                }

                // Network failures are ignored, which leaves whatever the cached token set up in
                // place.
                @Override
                public void onRequestFailed(String errorInfo) {

                }

                @Override
                public void onRequestSuccess(HttpResponse httpResponse) {
                    try {
                        JSONObject jsonObject;
                        String repsinfo = httpResponse.getResult();
                        Log.e(TAG, "torlevo info response url=" + httpResponse.getUrl());
                        jsonObject = JsonUtils.createJSONObject(repsinfo);
                        // Only a status of 200 is acted on. Any parse or lookup error is caught
                        // and printed, so a bad response leaves the current setup unchanged.
                        if (jsonObject.getInt("status") == 200) {
                            JSONObject objectJson = JsonUtils.getJSONObjectJson("result", jsonObject);
                            final String value = JsonUtils.getStringJson("token", objectJson);
                            // Comparing with the cached token skips a second initialisation when
                            // the server returns the same value. For example, the first launch
                            // saves and applies the server token, and on later launches the cached
                            // copy is applied and a matching response changes nothing.
                            if (!value.equals(localToken)) {
                                Log.e(TAG, "torlevo info token updated");
                                BaseQZSharedPreUtil.getInstance(context).putStringValue("torlevo_key", value);
                                setTorlevoInit(value);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, false, "V1", null, null);
        }
    }

    /**
     * Any decryption or JSON failure is caught and printed, so a bad token leaves the SDK as it
     * was. The application context comes from BaseApplication, not from the caller.
     */
    private static void setTorlevoInit(final String polyvkey) {
        try {
            if (!TextUtils.isEmpty(polyvkey)) {
                JSONObject jsonObject = JsonUtils.createJSONObject(AESTorlevoCrypt.decryptContent(polyvkey));
                initTorlevoCilent(BaseApplication.getAppContext(), JsonUtils.getStringJson("userId", jsonObject)
                        , JsonUtils.getStringJson("secretKey", jsonObject), JsonUtils.getStringJson("readToken", jsonObject), JsonUtils.getStringJson("writeToken", jsonObject));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initTorlevoCilent(Context context, String userid, String secretkey, String readtoken, String writetoken) {
        Log.e(TAG, "init torlevo start. userid=" + userid);
        // Only the application context is kept, since the mount callback below holds on to it.
        final Context mApplication = context.getApplicationContext();
        PolyvSDKClient client = PolyvSDKClient.getInstance();
        client.settingsWithUserid(userid, secretkey, readtoken, writetoken);
        client.initSetting(mApplication);
        // 关闭httpDns功能
        client.enableHttpDns(false);
        // 设置下载的并发数量
        PolyvDownloaderManager.setDownloadQueueCount(2);

        // The download folder is chosen only inside this callback, after the mount info has
        // loaded.
        PolyvDevMountInfo.getInstance().init(mApplication, new PolyvDevMountInfo.OnLoadCallback() {
            @Override
            public void callback() {
                // 有可用的存储设备才设置视频下载路径，没有可用的存储设备，则后续不能使用视频缓存功能
                if (PolyvDevMountInfo.getInstance().isSDCardAvaiable()) {
                    try {
                        String externalSDCardPath = SGCommonUtils.getInstance().getParentAbsolutePath(mApplication);
                        Log.i(TAG, "externalSDCardPath=" + externalSDCardPath);
                        // 视频缓存的存储路径
                        File saveDir2 = new File(externalSDCardPath + File.separator + "polyvdownload");
                        // The folder, with any missing parents, is created before being handed to
                        // the client.
                        if (!saveDir2.exists()) {
                            saveDir2.mkdirs();
                        }
                        Log.i(TAG, "saveDir2=" + saveDir2);
                        PolyvSDKClient.getInstance().setDownloadDir(saveDir2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e(TAG, "没有可用的存储设备,后续不能使用视频缓存功能");
                }
            }
        });
        Log.e(TAG, "init torlevo finish.");
    }

}
