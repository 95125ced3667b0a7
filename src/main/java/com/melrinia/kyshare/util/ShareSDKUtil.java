/*
 * Configures the Umeng SDK's platform keys, checks whether a platform's app is installed, and
 * shares a web link to one of five platforms. initShareSdk should run before any share so that the
 * SDK knows the keys. Each doXxxShare method only picks a SHARE_MEDIA value and hands off to
 * share, which builds a UMWeb card and starts a ShareAction whose result goes to the caller's
 * UMShareListener. The check methods look up a fixed package name and show a toast when it is
 * missing.
 */
package com.melrinia.kyshare.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyshare.R;
import com.melrinia.kywidgetlib.CustomToast;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a web link (title, text, thumbnail image) to QQ, QZone, Weibo, WeChat or WeChat Moments
 * through the Umeng share SDK, whose listener gets the result; the checks tell whether the
 * platform's app is installed, with a toast when it is not.
 */
public class ShareSDKUtil {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String SINA_PACKAGE = "com.sina.weibo";

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
    private static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    private static final String SINA_APP_SECRET = "YOUR_SINA_APP_SECRET";
    private static final String SINA_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    /** Gives the SDK the platforms' app keys. */
    public void initShareSdk(Context context) {
        // The WeChat app id is read from the app service, so that WeChat share and WeChat pay use
        // the same id.
        PlatformConfig.setWeixin(ArouterTurn.getAppService().getWXPayAppID(), WX_APP_SECRET);
        PlatformConfig.setQQZone(QQ_APP_ID, QQ_APP_KEY);
        PlatformConfig.setSinaWeibo(SINA_APP_KEY, SINA_APP_SECRET, SINA_REDIRECT_URL);
    }

    /**
     * Returns true when the WeChat package is found. Otherwise it shows the WeChat-not-installed
     * toast and returns false.
     */
    public boolean checkWeiXin(Context context) {
        return checkInstalled(context, WECHAT_PACKAGE, R.string.activity_share_wx_nointall_string);
    }

    /**
     * The same check for the mobile QQ package. Both QQ and QZone shares go through the QQ app.
     */
    public boolean checkQQ(Context context) {
        return checkInstalled(context, QQ_PACKAGE, R.string.kyshare_qq_noinstall_string);
    }

    public boolean checkSina(Context context) {
        return checkInstalled(context, SINA_PACKAGE, R.string.kyshare_sina_noinstall_string);
    }

    /**
     * The parameter order differs between the share methods: here it is title, url, text,
     * imageUrl. Each call site must follow its own method's order, or the link and text get
     * swapped.
     */
    public void doQQShare(Activity activity, UMShareListener listener, String title, String url, String text, String imageUrl) {
        share(activity, listener, SHARE_MEDIA.QQ, title, text, imageUrl, url);
    }

    public void doQZoneShare(Activity activity, UMShareListener listener, String title, String url, String text, String imageUrl) {
        share(activity, listener, SHARE_MEDIA.QZONE, title, text, imageUrl, url);
    }

    /**
     * For Weibo the order is title, text, url, imageUrl.
     */
    public void doSinaShare(Activity activity, UMShareListener listener, String title, String text, String url, String imageUrl) {
        share(activity, listener, SHARE_MEDIA.SINA, title, text, imageUrl, url);
    }

    /**
     * For WeChat and Moments the order is title, text, imageUrl, url.
     */
    public void doWeChatShare(Activity activity, UMShareListener listener, String title, String text, String imageUrl, String url) {
        share(activity, listener, SHARE_MEDIA.WEIXIN, title, text, imageUrl, url);
    }

    public void doWeChatMShare(Activity activity, UMShareListener listener, String title, String text, String imageUrl, String url) {
        share(activity, listener, SHARE_MEDIA.WEIXIN_CIRCLE, title, text, imageUrl, url);
    }

    private void share(Activity activity, UMShareListener listener, SHARE_MEDIA platform, String title,
                       String text, String imageUrl, String url) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(text);
        // An empty or null image URL leaves the card without a thumbnail, so no UMImage is built
        // from an empty address.
        if (!TextUtils.isEmpty(imageUrl)) {
            web.setThumb(new UMImage(activity, imageUrl));
        }
        // share() returns at once, and success, failure or cancel are reported later through the
        // listener.
        new ShareAction(activity).withMedia(web).setPlatform(platform).setCallback(listener).share();
    }

    private boolean checkInstalled(Context context, String packageName, int tipRes) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed.
            // Finding it is the only way this returns true.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // Shows the platform's not-installed message before reporting false, so the caller
            // does not have to show its own.
            CustomToast.makeText(tipRes, 1000);
            return false;
        }
    }
}
