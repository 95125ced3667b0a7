package com.melrinia.kybaseapp.iservice;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebSettings;

import androidx.collection.SimpleArrayMap;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.melrinia.kybaseapp.listener.CommonOperateListener;
import com.melrinia.kybaseapp.model.HomeNoticeModel;

import java.util.Map;

/*
 * app服务接口
 */
public interface IAppService extends IProvider {
    /**
     * 版本号
     */
    int getAppVersionNumber();

    /**
     * 版本名
     */
    String getAppVersionName();

    /**
     * 应用包名
     */
    String getAppPackageName();

    /**
     * 考研帮应用id
     */
    String getMelriNiaAppID();

    /**
     * 微信支付id
     *
     * @return
     */
    String getWXPayAppID();

    /**
     * 检查主页通知信息
     */
    void checkHomeTip();

    /**
     * 设置通知的信息
     *
     * @param showTip
     */
    void setSchoolNoticeInfo(boolean showTip);

    /**
     * 获得首页通知的信息
     *
     * @return
     */
    HomeNoticeModel getHomeNoticeInfo();


    /**
     * 检测解析url
     */
    boolean analysisUrl(Context mContext, String url);

    /**
     * 回到启动页面
     */
    void gotoSplashActivity(Activity mContext);

    /**
     * 检查版本信息
     */
    void checkUpdateInfo(Activity mContext, CommonOperateListener operateListener);

    /**
     * 在请求返回时检测是否存在新版本
     */
    void checkAppVersionInRequest(String tag, Activity mContext);

    /**
     * 弹框消失
     *
     * @param mContext
     */
    void disMissUpdateDialog(Activity mContext);


    /**
     * main不支持的检测的url检测是否是住模块试图支持
     */
    boolean checkIsCustomParent(Activity mContext, String url);

    /**
     * 检查是否是debug包
     */
    boolean isTALAccDebug();

    /**
     * 获取inner的Url标识
     */
    String getInnerSchema();

    /**
     * 存在考研帮的cookie名
     */
    String getKYBAuthCookieName();

    /**
     * 存在钱庄帮的cookie名
     */
    String getQZBAuthCookieName();

    /**
     * 设置webview的settings
     *
     * @param mContext
     * @param webSettings
     */
    void setWebSettings(final Context mContext, final WebSettings webSettings);

    /**
     * 获取UserAgent
     *
     * @return
     */
    String getWebViewUserAgent();

    /**
     * 获取webview的header
     */
    Map<String, String> getWebViewHeader();

    /**
     * 获取强制显示当前活动的变量
     */
    Activity getWeakActivity();

    /**
     * 用来记录是否有crash文件
     */
    void setIsHaveCrash(boolean mIsHaveCrash);

    /**
     * 设置cookie
     *
     * @param tempUrl
     */
    void setCookies(String tempUrl, Context mContext);

    /**
     * 登录状态变化
     */
    void onLoginChange();

    /**
     * 获取tab的活动
     */
    Class getHomeTabActivityClassName();

    /**
     * 获取tabId中内部处理的标识
     *
     * @return
     */
    String getHomeTabInnerTurnUrlFlag();

    /**
     * 清除webview的cookie
     */
    void clearWebViewCookie();

    /**
     * 显示首页广告信息
     *
     * @param showData
     */
    void showHomeAdInfoJson(String showData, boolean canCache);

    /**
     * 帖子详情内部跳转传值的标识
     * postSpeciaKeySet
     */
    void setPostSpeciaKeyParam(String key, SimpleArrayMap<String, Object> param);

    /**
     * 刷新任务小部件
     *
     * @param mContext
     */
    void refreshTaskWidget(Context mContext);

    /**
     * 通知刷新任务小部件
     */
    void sendToRefreshTaskWidget(Context mContext);


    /**
     * 设置是需要标记论坛信息
     */
    void setShouldCheckForum();

    /**
     * 刷新所以小部件的状态
     *
     * @param mContext
     */
    void updateWidget(Context mContext);

    /**
     * 打开小程序
     *
     * @param context 弹出tips的界面
     * @param url     小程序地址
     */
    void openWxMiniByUrl(Activity context, String url);

    /**
     * 打开小程序
     *
     * @param context
     * @param miniId   小程序原始id
     * @param path     小程序页面地址
     * @param miniType 小程序环境
     */
    void openWxMiniByNative(Activity context, String miniId, String path, String miniType);

    /**
     * 唤起聊天界面
     *
     * @param context
     * @param chatId
     */
    void openWxChat(Activity context, String chatId);

    /**
     * 打开UniMP
     *
     * @param mContext
     * @param appId    uniMP的appId
     */
    void openUniMP(Context mContext, String appId);

    /**
     * 打开UniMP指定版本 （wgt版本）
     *
     * @param mContext
     * @param appId      uniMP的appId
     * @param wgtUrl     wgt包地址,
     * @param pathParams 路径中的参数，小程序没事可以传空字符串
     */
    void openUniMPByWgt(Context mContext, String appId, String wgtUrl, String pathParams);

    /**
     * 用默认的浏览器打开网页
     * @param mContext
     * @param url
     */
    void startBrowser(Context mContext, String url);

}
