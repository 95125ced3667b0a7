/*
 * Opens a WeChat customer-service chat, either from a URL the caller already has or from one
 * fetched from the server first. Both paths end in the same check. An empty URL gives a failure
 * toast. Otherwise WeChat must be installed, and the chat opens with the test or live corp id,
 * chosen by build type.
 */
package com.garrora.melrinia.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService;
import com.dorlerio.kmf.servicegrouplibrary.course.utils.Configs;
import com.dorlerio.kmf.servicegrouplibrary.http.KotlinLiveSyncDataHelper;
import com.dorlerio.kmf.servicegrouplibrary.http.SyncCouresDataHelper;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils;

/**
 * 微信配置
 */
public class WxConfigs {


    /**
     * 启动微信客服
     *
     * @param context    上下文  参数
     * @param servce_url 可为空
     */
    public static void startWxService(final Activity context, String servce_url) {
        // An empty or null URL shows the toast, while a non-empty URL with WeChat missing does
        // nothing visible.
        if (!TextUtils.isEmpty(servce_url)) {
            boolean isSupportWx = SGUtils.checkWxInstalled(context);
            if (isSupportWx){
                WechatUtils.gotoServiceChat(context, BaseAppKeyService.isTest() ? Configs.TEST_CORP_ID :
                        Configs.CORP_ID, servce_url);
            }
        } else {
            Toast.makeText(context, "获取客服信息失败!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 启动微信客服，先向服务器获取客服链接
     *
     * @param context  上下文  参数
     */
    public static void startWxService(final Activity context, String sales_id, String extra, String caller) {
        // A cancelable progress dialog is shown while the server request runs, and it is dismissed
        // on both success and failure.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(true);
        dialog.show();
        KotlinLiveSyncDataHelper.getInstance().getWxServerChatInfo(sales_id, extra, caller, new SyncCouresDataHelper.ResponseStatus<String>() {
            @Override
            public void onFailure(String errorInfo) {
                // Failure only closes the dialog; the error text is not shown to the user.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String msg, String data) {
                // Exceptions from the dismiss or the chat launch are caught and only printed.
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The returned data string is used directly as the chat URL; the msg argument
                    // is not used.
                    String servce_url = data;
                    if (!TextUtils.isEmpty(servce_url)) {
                        boolean isSupportWx = SGUtils.checkWxInstalled(context);
                        if (isSupportWx){
                            WechatUtils.gotoServiceChat(context, BaseAppKeyService.isTest() ? Configs.TEST_CORP_ID :
                                    Configs.CORP_ID, servce_url);
                        }
                    } else {
                        Toast.makeText(context, "获取客服信息失败!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
