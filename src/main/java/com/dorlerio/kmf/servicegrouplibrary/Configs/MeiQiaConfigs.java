/*
 * Picks MeiQia customer-service routing targets and opens the MeiQia chat screen. A static
 * two-level map, built lazily when getGroupId finds it null, turns a platform flag and a class
 * flag into a scheduled group id, while ieltsMQList supplies agent ids for startMQIelts.
 * startMQIelts and startMQLiveCourse show a progress dialog, initialise the SDK and fetch the
 * user's service data through an async helper. They open the chat only once that callback returns
 * usable data and storage write permission is granted. All state is static and shared by every
 * caller, so setGroupId edits are lost whenever initGroupIdMap rebuilds the map.
 */
package com.dorlerio.kmf.servicegrouplibrary.Configs;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dorlerio.kmf.servicegrouplibrary.entity.ZhiChiEntity;
import com.dorlerio.kmf.servicegrouplibrary.http.KotlinLiveSyncDataHelper;
import com.dorlerio.kmf.servicegrouplibrary.http.SyncCouresDataHelper;
import com.dorlerio.kmf.servicegrouplibrary.utils.MQGlideImageLoader;
import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.imageloader.MQImage;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MeiQiaConfigs {
    /**
     * Outer key is a product-line key 1 to 4 after remapping, inner key a class flag (1, 6 or 50,
     * matching the CLASS_FLAG constants), value a scheduled group id. Being public and static, it
     * is shared by every caller and can be replaced from outside.
     */
    public static Map<Integer, Map<Integer, String>> groupIdMap;
    public static List<String> ieltsMQList;
    public static final int CLASS_FLAG_1V1 = 1, CLASS_FLAG_50 = 50, CLASS_FLAG_6 = 6;

    //启动美洽客服
    public static void starMeqiaActivity(Activity activity, String groupID, HashMap<String, String> cInfo, ZhiChiEntity mZhiChiEntity) {
        // Unlike the other start paths, this one neither checks storage permission nor initialises
        // the SDK; ex_uid becomes the customized id.
        MQIntentBuilder intentBuilder = new MQIntentBuilder(activity).setScheduledGroup(groupID);
        Intent intent = intentBuilder.setClientInfo(cInfo).setCustomizedId(mZhiChiEntity.getEx_uid()).build();
        MQImage.setImageLoader(new MQGlideImageLoader());
        activity.startActivity(intent);
    }

    /**
     * If the map is null it is built first, which also initialises the SDK. The platform flag is
     * then remapped to an outer key: 1 to 3, 3 to 2, 4 to 1, 5 to 4, and any other flag is used as
     * is. Example: platformFlag 4 with classFlag 50 reads groupIdMap.get(1).get(50) from
     * productLine1. An outer key with no entry, such as 14 in the built-in map, yields null from
     * the first get, so the second call throws. An unknown class flag returns null.
     */
    public static String getGroupId(Context context, int platformFlag, int classFlag) {
        if (groupIdMap == null) {
            initGroupIdMap(context);
        }
        if (platformFlag == 1) {
            return groupIdMap.get(3).get(classFlag);
        } else if (platformFlag == 3) {
            return groupIdMap.get(2).get(classFlag);
        } else if (platformFlag == 4) {
            return groupIdMap.get(1).get(classFlag);
        } else if (platformFlag == 5) {
            return groupIdMap.get(4).get(classFlag);
        } else if (platformFlag == 14) {
            return groupIdMap.get(platformFlag).get(classFlag);
        }
        return groupIdMap.get(platformFlag).get(classFlag);
    }

    /**
     * platformFlag is remapped to the outer key the same way getGroupId does, so
     * setGroupId(4, ...) writes productLine1, which getGroupId(4, ...) reads. The map
     * and that outer key must already exist.
     */
    public static void setGroupId(int platformFlag, int classFlag, String groupId) {
        // Example: platformFlag 2 is not remapped, so it writes key 2, the inner map that platform
        // 3 also reads. Only outer keys that already exist can be written.
        int key = platformFlag == 1 ? 3 : platformFlag == 3 ? 2 : platformFlag == 4 ? 1 : platformFlag == 5 ? 4 : platformFlag;
        groupIdMap.get(key).put(classFlag, groupId);
    }

    /**
     * Passing null makes the next getIeltsMQList call restore the two built-in ids.
     */
    public static void setIeltsMQList(List<String> ieltsMQList1) {
        ieltsMQList = ieltsMQList1;
    }

    public static List<String> getIeltsMQList() {
        if (ieltsMQList == null) {
            ieltsMQList = new ArrayList<String>();
            ieltsMQList.add("e2e0ec3ce10b3d66928d48eea1d65b73");
            ieltsMQList.add("7cca0b7f111960b852590ab0b3d39338");
        }
        return ieltsMQList;
    }

    /**
     * Rebuilds the map from scratch, so earlier setGroupId changes are lost, then initialises the
     * SDK. In productLine2 to productLine4 class flags 50 and 6 share one id; only productLine1
     * keeps them apart.
     */
    public static void initGroupIdMap(Context context) {
        groupIdMap = new HashMap<>();
        HashMap<Integer, String> productLine1 = new HashMap<>();
        productLine1.put(50, "5227c06497daed48f2045cbbaf3f620c");
        productLine1.put(6, "4ca363cf5648c6e703a3277690f330c1");
        productLine1.put(1, "00acb3b676adfe0ad5f0a5a23bc9b448");
        groupIdMap.put(1, productLine1);
        HashMap<Integer, String> productLine2 = new HashMap<>();
        productLine2.put(50, "be075bf52d8d92019e8cf1491ed06c6d");
        productLine2.put(6, "be075bf52d8d92019e8cf1491ed06c6d");
        productLine2.put(1, "6504b36524bdaa600a768e3fd8a98ee3");
        groupIdMap.put(2, productLine2);
        HashMap<Integer, String> productLine3 = new HashMap<>();
        productLine3.put(50, "533409a42655388e0977c44fb69c6977");
        productLine3.put(6, "533409a42655388e0977c44fb69c6977");
        productLine3.put(1, "0a09d82984dc7dce7e1988e19b23e510");
        groupIdMap.put(3, productLine3);
        HashMap<Integer, String> productLine4 = new HashMap<>();
        productLine4.put(50, "2de58e50fe17024ec1a24b431875e5cb");
        productLine4.put(6, "2de58e50fe17024ec1a24b431875e5cb");
        productLine4.put(1, "6376995656949d4df3d1e646780113ed");
        groupIdMap.put(4, productLine4);
        initMeiqiaSDK(context);
    }

    public static void startMQIelts(final Activity context, String passport_id, String DeviceID) {

        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(true);
        dialog.show();
        initMeiqiaSDK(context);
        // Both callbacks dismiss the cancelable dialog; a failure shows nothing else, and an empty
        // ex_uid counts as missing service data.
        SyncCouresDataHelper.getInstance(context).syncgetencryptuser(passport_id, DeviceID, new SyncCouresDataHelper.ResponseStatus<ZhiChiEntity>() {
            @Override
            public void onSuccess(String result, ZhiChiEntity data) {
                dialog.dismiss();
                if (!data.getEx_uid().isEmpty()) {
                    conversation(context, data);
                } else {
                    Toast.makeText(context, "获取客服信息失败!", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(String errorinfo) {
                dialog.dismiss();
            }
        });

    }

    public static void startMQLiveCourse(final Activity context, String site) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(true);
        dialog.show();
        initMeiqiaSDK(context);
        KotlinLiveSyncDataHelper.getInstance().getMeiQiaInformation(site, new SyncCouresDataHelper.ResponseStatus<ZhiChiEntity>() {
            @Override
            public void onSuccess(String result, ZhiChiEntity mZhiChiEntity) {
                dialog.dismiss();
                if (!mZhiChiEntity.getCc_token().isEmpty()) {
                    // The permission is only checked, never requested, so the user has to grant it
                    // in the app settings as the toast asks.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(context, "需要您在应用设置中允许外部存储器写入权限", Toast.LENGTH_SHORT).show();
                    } else {
                        // Here cc_token is the scheduled agent, and no client info or customized
                        // id is attached.
                        MQIntentBuilder intentBuilder = new MQIntentBuilder(context);
                        Intent intent = intentBuilder
                                .setScheduledAgent(mZhiChiEntity.getCc_token())
                                .build();
                        context.startActivity(intent);
                    }
                } else {
                    Toast.makeText(context, "获取客服信息失败!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                dialog.dismiss();

            }
        });

    }

    // 美洽接待策略
    private static void conversation(Context context, ZhiChiEntity mZhiChiEntity) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "需要您在应用设置中允许外部存储器写入权限", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> clientInfo = new HashMap<>();
            clientInfo.put("name", mZhiChiEntity.getEx_name());
            clientInfo.put("tel", mZhiChiEntity.getEx_mobile());
            clientInfo.put("ex_uid", mZhiChiEntity.getEx_uid());
            clientInfo.put("ex_email", mZhiChiEntity.getEx_email());
            Random rand = new Random();
            // nextInt(100) yields 0 to 99 and % 2 splits them 50/50 into index 0 or 1; for
            // example, 37 picks index 1. The list therefore needs at least two entries.
            int num = rand.nextInt(100);
            int n = num % 2;
            String orgstr = MeiQiaConfigs.getIeltsMQList().get(n);
            MQIntentBuilder intentBuilder = new MQIntentBuilder(context);
            Intent intent = intentBuilder
                    .setScheduledAgent(orgstr)
                    .setClientInfo(clientInfo)
                    .setCustomizedId(mZhiChiEntity.getEx_uid())
                    .build();

            MQImage.setImageLoader(new MQGlideImageLoader());
            context.startActivity(intent);
        }
    }

    /**
     * Called before each chat launch and from initGroupIdMap, so init can run many times,
     * switching debug mode on each time. The empty callbacks mean an init failure is ignored and
     * callers carry on regardless.
     */
    public static void initMeiqiaSDK(Context context) {
        MQManager.setDebugMode(true);
        MQImage.setImageLoader(new MQGlideImageLoader());
        MQConfig.init(context, ADConfigs.meiqiaKey, new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

}
