/*
 * Declares an ARouter-provided share service with SDK initialisation, two share entry points of
 * the same parameter shape, client checks for three platforms and a default share image URL.
 */
package com.melrinia.kybaseapp.iservice;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.melrinia.kybaseapp.listener.ShareResultCallBack;
import com.melrinia.kybaseapp.model.ShearEnum;

/*
 * 分享接口，公共服务app的接口
 *
 * */
public interface IShareService extends IProvider {
    /*
     * 初始化分享sdk
     * */
    void initShareSDK(Context mContext);

    /**
     * Both share methods take a FragmentManager, the text, image and link, content and platform
     * types from ShearEnum, an extra param string and a result callback.
     */
    void showShareView(FragmentManager fragmentmanager, String title, String content, String imgurl, String url, ShearEnum.ShareContentTypeEnum type, ShearEnum.SharePlatType plattype, String param, ShareResultCallBack mcallback);

    void showShareViewFragment(FragmentManager mFragmentMangaer, final String title, final String content, final String logo, final String link, ShearEnum.ShareContentTypeEnum mShareContentType, ShearEnum.SharePlatType mOne, String param, final ShareResultCallBack mCallBack);

    boolean checkQQ();

    boolean checkWeiXin();

    boolean checkSina();

    String getShareDefaultImgURL();

}
