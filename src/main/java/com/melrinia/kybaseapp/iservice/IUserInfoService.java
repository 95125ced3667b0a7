/*
 * Declares an ARouter-provided user info service for VIP status, avatar and pendant images,
 * refresh timestamps, profile navigation, phone binding checks and user title values.
 */
package com.melrinia.kybaseapp.iservice;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 用户信息接口
 */
public interface IUserInfoService extends IProvider {
    /**
     * 是否是Vip
     *
     * @return
     */
    boolean isUserVIP(String uID);

    String getUserHeaderIamgeUrl(String uID);

    void setUserPendantImg(Context mContext, String headPic, ImageView ivUserPendant);

    long getUserInfoLastRefreshTime();

    /**
     * Stores the long value that getUserInfoLastRefreshTime returns.
     */
    void setUserInfoLastRefreshTime(long time);

    void goUserInfoView(Context context, String userId, String userName);

    boolean checkIsHaveBindPhone(Activity mContext);

    String getHeaderChangeTimeMilis();

    /**
     * 是否是自己vip
     */
    boolean isUserVIP();

    String getUserCredit();
    String getStudyTime();

    /**
     * getUserTitle has two overloads, and the second one selects by a titleType int.
     */
    int getUserTitle();

    int getUserTitle(int titleType);

    String getVipTips();

    void onUserHeaderClick(String nid, String imgUrls);

}
