/*
 * Runs main-process startup once per process, guarded by a static flag. It sets the ad
 * configuration, loads user info, and applies the cookie and domain settings. Only when the login
 * service's treaty check passes does it set the HTTP headers, fetch online parameters and
 * initialize the login SDK. The helper SDK is initialized in either case, and PushWorker is then
 * enqueued with SEND_APP_INIT.
 */
package com.garrora.melrinia.utils;

import android.content.Context;

import androidx.work.Data;

import com.cyledex.basecommon.utils.OnlineParamsUtil;
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.melrinia.kybaseapp.ArouterTurn;
import com.daldaza.BaseApplication;
import com.daldaza.bean.DomainInfo;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.service.PushWorker;

public class AppStartInit {

    private static String TAG = "Companion";
    private static boolean mIsInitInMainProcess;

    /**
     * 主进程初始化服务
     *
     * @param mContext
     */
    public static void startServiceMainProcess(Context mContext) {

        // The flag is set before any step runs, so a later call returns at once even if an earlier
        // run threw partway through.
        if (mIsInitInMainProcess) {
            return;
        }
        mIsInitInMainProcess = true;
        ADConfigs.setFLAG(mContext.getApplicationContext(), "", ADConfigs.FLAG_MELRINIA_APP, "4.5.11", String.valueOf(208));
        // 2.2 初始化用户信息
        ArouterTurn.getLoginService().initUserInfo();
        // 2.3 本地cookie, cookie domain设置
        // 设置网络的cookie
        KYApplication.getApplication().setHttpDomainCookie();
        // 2.5 初始化数据路径,域名
        KYApplication.getApplication().setDomainInfo(DomainInfo.findFirst(DomainInfo.class));
        // 2.6 是否走了隐私协议
        if (ArouterTurn.getLoginService().checkTreatyValid()) {
            //3.3 初始化网络请求的header 网络数据
            KYApplication.getApplication().setBaseHttpClientHeader(mContext);
            // 3.4 获取默认的一些参数
            OnlineParamsUtil.getInstance().handleGetOnlineParamsData();
            //初始化登录的sdk
            ArouterTurn.getLoginService().initTalAccSdk();
        }
        //初始化帮学sdk
        ArouterTurn.getBangxueService().initBXSdk(mContext.getApplicationContext());

        sendStartService("SEND_APP_INIT");
    }

    /**
     * Passes the type to PushWorker under the HANDLE_TYPE key; any exception is printed and
     * dropped, so a scheduling failure never aborts startup.
     */
    private static void sendStartService(String sendType) {
        try {
            Data data = new Data.Builder().putString("HANDLE_TYPE", sendType).build();
            PushWorker.startPushWorkerService(BaseApplication.getContext(), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
