/*
 * Implements IShareService by handing each request to a helper. Platform availability checks and
 * SDK setup each create a fresh ShareSDKUtil, so no state is kept between calls. The default share
 * image URL is read from a new Constant instance. The two show methods build a share dialog
 * fragment from the same seven arguments, attach the result callback, and show it under a fixed
 * tag. The three check methods use the application context from BaseApplication rather than a
 * passed-in context, while initShareSDK uses the context it is given.
 */
package com.melrinia.kyshare.aservice;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.melrinia.kybaseapp.iservice.IShareService;
import com.melrinia.kybaseapp.listener.ShareResultCallBack;
import com.melrinia.kybaseapp.model.ShearEnum;
import com.melrinia.kyshare.Constant;
import com.melrinia.kyshare.ui.fragment.ShareCommonFragment;
import com.melrinia.kyshare.ui.fragment.ShareCommonViewFragment;
import com.melrinia.kyshare.util.ShareSDKUtil;
import com.daldaza.BaseApplication;

public class AShareService implements IShareService{

    /**
     * Does nothing; SDK setup happens only through initShareSDK.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public boolean checkWeiXin() {
        // A new helper is built for each check and nothing is cached, so every call queries again
        // with the application-wide context.
        ShareSDKUtil shareSDKUtil = new ShareSDKUtil();
        return shareSDKUtil.checkWeiXin(BaseApplication.getContext());
    }

    @Override
    public boolean checkQQ() {
        ShareSDKUtil shareSDKUtil = new ShareSDKUtil();
        return shareSDKUtil.checkQQ(BaseApplication.getContext());
    }

    @Override
    public boolean checkSina() {
        ShareSDKUtil shareSDKUtil = new ShareSDKUtil();
        return shareSDKUtil.checkSina(BaseApplication.getContext());
    }

    @Override
    public void initShareSDK(Context context) {
        ShareSDKUtil shareSDKUtil = new ShareSDKUtil();
        shareSDKUtil.initShareSdk(context);
    }

    @Override
    public String getShareDefaultImgURL() {
        // The URL is read through a throwaway Constant instance rather than kept in a field.
        Constant mConstant = new Constant();
        return mConstant.URL_SHARE_DEFAULT_IMAGE;
    }

    @Override
    public void showShareView(FragmentManager supportFragmentManager, String shareSubTitle, String shareTitle,
                              String shareLinkurl, String shareImage, ShearEnum.ShareContentTypeEnum articleShare,
                              ShearEnum.SharePlatType weimentGroup,
                              String myTitle,
                              ShareResultCallBack shareResultCallBack) {
        // Does nothing when the manager is null or already destroyed, so no fragment is shown on a
        // dead host. The callback is attached before show so it is in place when the dialog
        // appears.
        if(supportFragmentManager !=null && !supportFragmentManager.isDestroyed()){
            ShareCommonViewFragment fragmentShow = ShareCommonViewFragment.Companion.newShareCommonFragmentInstance(
                    shareSubTitle, shareTitle, shareLinkurl,shareImage,articleShare,weimentGroup,myTitle);
            fragmentShow.setShareResultCallback(shareResultCallBack);
            fragmentShow.show(supportFragmentManager, "ShareCommonViewFragment");
        }
    }

    @Override
    public void showShareViewFragment(FragmentManager supportFragmentManager, String shareSubTitle, String shareTitle,
                                      String shareLinkurl, String shareImage, ShearEnum.ShareContentTypeEnum articleShare,
                                      ShearEnum.SharePlatType weimentGroup,
                                      String myTitle,
                                      ShareResultCallBack shareResultCallBack) {
        // Uses the same guard and flow as showShareView, but builds ShareCommonFragment and shows
        // it under its own tag.
        if(supportFragmentManager !=null && !supportFragmentManager.isDestroyed()){
            ShareCommonFragment fragmentShow = ShareCommonFragment.Companion.newShareCommonFragmentInstance(
                    shareSubTitle,shareTitle,shareLinkurl,shareImage,articleShare,weimentGroup,myTitle);
            fragmentShow.setShareResultCallback(shareResultCallBack);
            fragmentShow.show(supportFragmentManager,"ShareCommonFragment");
        }
    }
}
