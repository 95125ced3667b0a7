/*
 * Wraps WeChat SDK calls: checking that WeChat can launch mini programs, opening a mini program
 * under the default or a given app id, opening a customer-service chat, and sharing a mini-program
 * card through Umeng. Each method builds a fresh IWXAPI from a context and an app id, fills a
 * request object and sends it. No state is kept between calls apart from the default app id, which
 * is read from the app service when the class loads.
 */
package com.garrora.melrinia.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService;
import com.dorlerio.kmf.kmfUtils.ToastUtil;
import com.melrinia.kybaseapp.ArouterTurn;
import com.garrora.melrinia.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

public class WechatUtils {
    String TAG = "WechatUtils";
    /**
     * Evaluated once on first use of the class, so the app service must be reachable by then; the
     * field keeps that value unless it is reassigned.
     */
    public static String WX_APP_ID = ArouterTurn.getAppService().getWXPayAppID();


    /**
     * 检测是否安装了微信并支持小程序
     */
    public static Boolean isWXSmallProjectAvilible(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        // Both conditions must hold: WeChat is installed, and its reported support API level is at
        // or above this fixed threshold; otherwise the result is false.
        if(api.isWXAppInstalled() && api.getWXAppSupportAPI() >= 0x25000001) {//微信小程序：判断是否已安装微信app
            return true;
        } else{
            return false;
        }
    }

    /**
     * 打开微信小程序
     */
    public static Boolean openWXSmallProject(Context context,String original_id ,String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        if(api.isWXAppInstalled()) {//判断是否已安装微信app
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req ();
            req.userName = original_id; // 填小程序原始id
            req.path = path;                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
            // Test builds send type 2 and all other builds send type 0.
            if (BaseAppKeyService.isTest()){
                req.miniprogramType = 2;// 可选打开 开发版，体验版和正式版 ​默认是 正式版
            }else {
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版 ​默认是 正式版
            }

            // Returns whatever sendReq reports; when WeChat is missing, the method instead shows a
            // toast and returns false.
            return api.sendReq(req);
        } else{
            ToastUtil.getInstance().showTextToast(context, "请先安装微信");
            return false;
        }
    }

    /**
     * 打开微信小程序 动态配置APPID
     */
    public static Boolean openWXSmallProject(Context context, String app_id, String original_id , String path) {
        // Unlike the other overload, this one skips the installed check and uses the caller's app
        // id, so the result of sendReq is the only sign of failure.
        IWXAPI api = WXAPIFactory.createWXAPI(context, app_id);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = original_id; // 填小程序原始id
        req.path = path;                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
        if (BaseAppKeyService.isTest()) {
            req.miniprogramType = 2;// 可选打开 开发版，体验版和正式版 ​默认是 正式版
        } else {
            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版 ​默认是 正式版
        }
        return api.sendReq(req);
    }

    /**
     * 打开微信客服
     */
    public static void gotoServiceChat(Context context, String corpId, String url) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        Log.i("微信客服", "corpId = " + corpId + " url = " + url);
        // Below the threshold the method does nothing, and neither a toast nor a return value
        // tells the caller.
        if (api != null && api.getWXAppSupportAPI() >= 671090490) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = corpId; //企业ID
            req.url = url; //开发者在客服会话按钮后自定义的参数
            api.sendReq(req);
        }
    }

    /**
     * Shares a mini-program card to WeChat, using the fixed title, description, path, id and
     * launcher icon set below.
     */
    public static void shareWXSmallProgram(Activity activity) {
        UMMin umMin = new UMMin("https://www.test.com/");
        //兼容低版本的网页链接
        //小程序消息封面图片
        umMin.setThumb(new UMImage(activity, R.mipmap.ic_launcher));
        //小程序消息title
        umMin.setTitle("友盟分享微信小程序");
        //小程序消息描述
        umMin.setDescription("测试友盟分享微信小程序描述字段。");
        //小程序页面路径
       umMin.setPath("实际分享页面地址也就是你想跳转到小程序什么位置。不传默认主页");
        // 拉起小程序id ---- ------------------
        umMin.setUserName("实际分享小程序的ID");

        // The platform is set before share(), and all four listener callbacks are empty, so start,
        // result, error and cancel are ignored.
        new ShareAction(activity).withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(new UMShareListener() {

                    @Override
                    public void onStart(SHARE_MEDIA platform) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {

                    }

                }).share();


    }



}
