package com.garrora.user.fusion.manager;

import android.app.Activity;
import android.content.Context;

import com.garrora.user.fusion.config.TalAccBaseBindUIConfig;
import com.garrora.user.fusion.config.TalAccOpAuthLoginConfig;
import com.garrora.user.fusion.config.TalAccShareLoginConfig;
import com.garrora.user.fusion.config.TalAccWechatLoginConfig;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.listener.TalAccQuickLoginListener;

import java.lang.ref.WeakReference;

/**
 * @Description: 第三方快捷登录，抖音登录接口
 */
public interface ITalAccQuickLogInApi {
    /**
     * @Description: 判断是否开启授权登录
     */
    boolean checkAuthLoginSwitch();

    /**
     * @Description: 检查是否支持一键登录
     * @param activity:    Activity
     * @param apiCallBack: 回调
     */
    void checkPhoneNumberLoginAvailable(Activity activity, TalAccApiCallBack<TalAccResp.CheckPhoneNumberLogin> apiCallBack);

    /**
     * @Description: 退出一键登录
     */
    void quitQuickLogin();


    /**
     * @Description: 打开一键登录，默认页面交互功能，封装操作，利于单交互处理手机号绑定 授权是否同意安全提示
     * @param activity:    Activity
     * @param config:      用于设置UI，分享
     * @param mListener:   回调
     */
    void openShareLogin(Activity activity, TalAccShareLoginConfig config, TalAccQuickLoginListener mListener);

    /**
     * @Description: 打开一键登录，无交互需要自己实现登录后的跳转轻App协议、绑定跳转 隐私协议弹框协议等
     * @param activity:    Activity
     * @param config:      用于配置可以不设置
     * @param mListener:   回调
     */
    void phoneNumberLogin(Activity activity, TalAccShareLoginConfig config, TalAccQuickLoginListener mListener);

    /**
     * @Description: 控制登录方式，配置授权模版、与清单文件注册要匹配
     * @param activity:        Activity
     * @param shareLoginpConf: 配置一键登录loading效果、点击效果、返回键等一系列操作
     * @param shareOpAuthConf: 授权登录返回键有效，是可以自定义下面页面
     * @param callBack:        回调
     */
    void openQuickLoginManualClose(Activity activity, TalAccShareLoginConfig shareLoginpConf, TalAccOpAuthLoginConfig shareOpAuthConf, TalAccQuickLoginListener callBack);

    /**
     * @Description:    判断是否安装抖音APP
     * @param activity: Activity
     * @param sdk:      漫道调用
     */
    boolean isDouyinAvailable(WeakReference<Activity> activity, String sdk);

    /**
     * @Description: 打开抖音授权登录
     * @param sdk:      漫道调用
     * @param douyinApp 半屏方式打开抖音。必须传入抖音号,否则抖音侧会降级为全屏登录
     */
    boolean douyinLogin(WeakReference<Activity> activity, String sdk, String douyinApp, TalAccApiCallBack<String> mCallBack);

    /**
     * @Description: 打开抖音授权登录
     * @param sdk     漫道调用
     */
    boolean douyinLogin(WeakReference<Activity> activity, String sdk, TalAccApiCallBack<String> mCallBack);

    /**
     * @Description: 打开微信授权登录
     */

    boolean wechatLogin(Context context, String sdk);

    /**
     * @Description: 打开微信授权登录 适用静默登录
     */
    boolean wechatLogin(Context context, String sdk,TalAccApiCallBack<String> callBack);

    /**
     * @Description: 微信to app授权登录返回处理 适用静默登录
     */
    boolean wechatLoginResponseHandle(Activity activity, String intent, final TalAccApiCallBack<TalAccResp.TokenResp> weChatLoginCallback);

    /**
     * @Description: 微信授权登录返回处理 适用静默登录
     * @param activity:           当前页面
     * @param callback:           回调
     * @param wechatLoginConfig： wexin登录相关配置
     */
    boolean wechatLoginResponseHandle(Activity activity, String intent, final TalAccApiCallBack<TalAccResp.TokenResp> weChatLoginCallback, final TalAccWechatLoginConfig wechatLoginConfig);

    /**
     * @Description: 抖音授权登录返回处理 适用静默登录
     */
    boolean douyinLoginResponseHandle(Activity activity, String bean, final TalAccApiCallBack<TalAccResp.TokenResp> mCallBack, final TalAccBaseBindUIConfig configUI);

}
