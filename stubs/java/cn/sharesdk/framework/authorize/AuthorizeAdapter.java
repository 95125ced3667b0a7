// Stand-in for MobSDK ShareSDK (not served by any registry): the hook an app extends to restyle ShareSDK's authorization web page. The stand-in never opens that page (every login fails at once, see Platform), so no adapter is ever created or started and the page parts below do not exist (null).
package cn.sharesdk.framework.authorize;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.TitleLayout;

public class AuthorizeAdapter {

    public void onCreate() {
    }

    public Activity getActivity() {
        return null;
    }

    public String getPlatformName() {
        return null;
    }

    public TitleLayout getTitleLayout() {
        return null;
    }

    public RelativeLayout getBodyView() {
        return null;
    }

    public WebView getWebBody() {
        return null;
    }

    public void hideShareSDKLogo() {
    }

    public void disablePopUpAnimation() {
    }
}
