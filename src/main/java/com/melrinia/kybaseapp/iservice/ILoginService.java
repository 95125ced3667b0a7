/*
 * Declares an ARouter-provided login service that covers login checks, cached user profile
 * getters, treaty URLs, treaty validity checks and dialogs, quick login, logout and profile
 * refresh. Treaty dialogs report the user's choice through onTreatyDialogListener and also return
 * the Dialog to the caller. isUserLogin comes in two overloads: one has no arguments and the other
 * takes a flag for prompting login. doRefreshUserInfo also has two overloads: one has no arguments
 * and the other takes a completion listener.
 */
package com.melrinia.kybaseapp.iservice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.melrinia.kybaseapp.listener.CommonOperateListener;

/**
 * 登录模块接口
 */
public interface ILoginService extends IProvider {


    boolean isUserLogin();

    /**
     * 是否登录
     *
     * @param isShow 是否需要弹框提示去登录
     * @return 是否登录
     */
    boolean isUserLogin(boolean isShow);

    /**
     * 服务器时间   最近一次储存的时间（这个没用）
     */
    String getCTime();

    void initUserInfo();

    String getSchID();

    String getSchName();

    String getSpecID();

    String getSpecName();

    String getSecondMajorId();

    String getSecondMajorName();

    String getUID();

    String getUName();

    /**
     * 用户头像
     *
     * @return
     */
    String getUIcon();

    String getPhone();

    void doUserLogout();

    String getPreSchID();

    /**
     * Each treaty document has a remote URL getter paired with a local URL getter.
     */
    String getUserTreatyUrl();

    String getUserTreatyLocalUrl();

    String getSecretTreatyUrl();

    String getSecretTreatyLocalUrl();

    String getGatherInformationUrl();

    String getGatherInformationLocalUrl();

    String getThirdInformationUrl();

    String getThirdInformationLocalUrl();

    boolean getChangeLoginUser();

    boolean setChangeLoginUser(boolean isChange);

    boolean isShouldConnectChat();

    boolean isShouldConnectIM();

    void putUserInfo(String data);

    void gotoQuickLogin(boolean isNeedGotoChooseHome, Activity mCurActivity);

    /**
     * Returns the Dialog so the caller can keep or dismiss it, while the cancel and commit taps
     * arrive through the listener.
     */
    Dialog checkTreatyOnSplash(Activity mContext, onTreatyDialogListener mListener);

    void initTalAccSdk();

    /**
     * wms条幅显示关闭的次数
     *
     * @return
     */
    int getADRecommentClose();

    int getJurisdictionDialog();

    /**
     * 判断是否是华研的协议是否有效
     *
     * @return
     */
    boolean checkHuayanTreatyValid();

    /**
     * 检查协议是否有效
     *
     * @return
     */
    boolean checkTreatyValid();

    Dialog checkTreatyStatus(Activity mContext, onTreatyDialogListener mListener);

    boolean checkQuickLogin();

    boolean isMob();

    /**
     * This logout path reports success through the listener, separately from doUserLogout.
     */
    void sendLogoutRequest(CommonOperateListener successOperateListener);

    /**
     * Treaty timing is fed by two separately set long values, one server time and one local time.
     */
    void setTreatyServerTime(long treatyServerTime);

    void setTreatyLocalTime(long nowTime);

    String getPendant();

    String getThreads();

    String getPosts();

    String getFavorites();

    String getSubCity();
    String getCityID();
    String getProid();

    String getVIP();

    String getVIPEndDay();

    String getSchIDs();

    String getSchNames();
    String getYear();

    String getDxsUserId();

    /**
     * 更新用户信息
     */
    void doRefreshUserInfo();

    /**
     * 更新用户信息
     */
    void doRefreshUserInfo(CommonOperateListener successOperateListener);

    boolean showNoLoginDialog(final Context mContext, String content);

    /**
     * talAcc的Token
     */
    String getTalAccToken();

    /**
     * 获取部分vip提示信息
     */
    String getVipTips();

}
