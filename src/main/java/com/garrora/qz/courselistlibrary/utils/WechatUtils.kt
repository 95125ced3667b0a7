/*
 * Keeps the WeChat app ID in a process-wide companion field and opens WeChat mini programs through
 * the open SDK. initWechatId must run before openWXSmallProject or ShareUtils.share2WeChat, since
 * both build their IWXAPI from WX_APP_ID. openWXSmallProject checks that the ID is set and that
 * WeChat support is present. It then sends a WXLaunchMiniProgram request whose type follows
 * BaseAppKeyService.isTest().
 */
package com.garrora.qz.courselistlibrary.utils

import android.content.Context
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WechatUtils {
    companion object {
        /**
         * Public so that ShareUtils reads it directly when it creates its IWXAPI.
         */
        var WX_APP_ID = ""
        private val instance: WechatUtils = WechatUtils()
        @JvmStatic
        fun getInstance(): WechatUtils {
            return instance
        }
    }

    fun initWechatId(wechatID: String) {
        WX_APP_ID = wechatID

    }

    fun isWXSmallProjectAvilible(context: Context): Boolean {
        // Yields false when WeChat is not installed or its wxAppSupportAPI is below the fixed
        // minimum in the comparison.
        val api: IWXAPI = WXAPIFactory.createWXAPI(context, WX_APP_ID)
        // 微信已安装且版本支持拉起小程序
        return api.isWXAppInstalled && api.wxAppSupportAPI >= 620756993
    }

    /**
     * @param context
     * @param smallProjectId    小程序原始ID
     * @param path              小程序内部跳转路径
     */
    fun openWXSmallProject(context: Context, smallProjectId: String, path: String): Boolean {
        // Returns false without sending anything when the ID is unset or the support check fails;
        // otherwise it returns sendReq's result.
        if (WX_APP_ID.isNotEmpty() && isWXSmallProjectAvilible(context)) {
            val iwxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID)
            val req =
                WXLaunchMiniProgram.Req()
            req.userName = smallProjectId // 小程序原始id
            req.path = path           ////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
            // isTest() selects the preview mini program, and every other case selects the release
            // one.
            req.miniprogramType =
                if (BaseAppKeyService.isTest())
                    WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW    //测试环境
                else
                    WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE    //正式环境
            return iwxapi.sendReq(req)
        } else
            return false
    }
}
