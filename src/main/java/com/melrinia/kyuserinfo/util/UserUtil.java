/*
 * Static helpers for displaying users. They test a VIP type string, route an avatar tap to the
 * login screen or to the user's VIP info screen, map a title code to a badge drawable, and load or
 * hide a pendant image.
 */
package com.melrinia.kyuserinfo.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyuserinfo.R;
import com.daldaza.image.ImageManager;

public class UserUtil {

    /**
     * 判断用户是否为VIP
     */
    public static boolean isUserVIP(String viptype) {
        boolean flag = true;
        // Null, empty or "0" means not VIP; any other string, such as "2", counts as VIP.
        if (TextUtils.isEmpty(viptype) || "0".equals(viptype)) {
            flag = false;
        }
        return flag;
    }

    /**
     * 头像点击事件
     *
     */
    public static void onUserHeaderClick(String fromuid, String vipType) {
        // A logged-out user is sent to login. Otherwise the VIP info screen opens for fromuid.
        if (!ArouterTurn.getLoginService().isUserLogin()) {
            ArouterTurn.goToLogin(false);
        } else {
            ArouterTurn.goToUserInfoVipActivity(fromuid);
        }
    }

    /**
     * 取出用户头衔
     *
     */
    public static int getUserTitle(int userTitle) {
        // Codes 1 to 3 map to badge drawables. 0 and any other code, such as 5, return 0, which
        // callers should read as no badge.
        int userTitleID = 0;
        switch (userTitle) {
            case 0:
                userTitleID = 0;
                break;
            case 1:
                userTitleID = R.drawable.melrinia_forum_admin;
                break;
            case 2:
                userTitleID = R.drawable.melrinia_forum_zhanwu;
                break;
            case 3:
                userTitleID = R.drawable.melrinia_forum_banzhu;
                break;
            default:
                break;
        }
        return userTitleID;
    }

    public static void setUserPendantImg(Context context, String imgUrl, ImageView mPendant){
        // An empty URL cancels any pending load, so an earlier request cannot fill the view later.
        // INVISIBLE keeps the pendant's space in the layout.
        if(TextUtils.isEmpty(imgUrl)){
            ImageManager.cancelLoad(context,mPendant);
            mPendant.setVisibility(View.INVISIBLE);
        }else{
            mPendant.setVisibility(View.VISIBLE);
            // Transparent placeholder and error resources leave nothing visible while loading or
            // if the load fails.
            ImageManager.loadImageBitmap(Glide.with(context),mPendant,imgUrl,R.color.transparent,R.color.transparent,true);
        }
    }

}
