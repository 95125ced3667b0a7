/*
 * Prepares an Android WebView by loading cookies into its CookieManager and adjusting its
 * WebSettings. setCookies gathers cookies from getCookiesForDomain, falling back to the shared
 * HTTP client's store. It writes each cookie for the given URL, then adds login-derived values and
 * app and system version cookies, and finally persists them. getCookiesForDomain reads the first
 * stored DomainInfo and splits its comma-separated domain list. When the login service reports
 * checkTreatyValid and a non-empty token, it adds two token cookies per domain. checkMajorId
 * classifies a major code by its prefix.
 */
package com.example.qzplatformuni.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;

import com.dorlerio.kmf.assemblylibrary.BaseApplication;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kywidgetlib.Logger;
import com.daldaza.bean.DomainInfo;
import com.daldaza.util.CheckVersion;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.qz.network.utils.QZSystemUtil;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

public class MyCommonUtil {


    /**
     * 判断专业代码类型：
     * 以 100401、200451、100471 开头返回 1；
     * 以 2012 开头返回 2；
     * 其他（含空）返回 0
     *
     * @param majorId
     * @return
     */
    public static int checkMajorId(String majorId) {
        // Null or empty IDs skip both prefix checks and fall through to 0; for example, "2012xx"
        // returns 2 and "100401xx" returns 1.
        if (!TextUtils.isEmpty(majorId)) {
            if (majorId.startsWith("100401") || majorId.startsWith("200451") || majorId.startsWith("100471"))
                return 1;
            if (majorId.startsWith("2012"))
                return 2;
        }
        return 0;
    }


    public void setCookies(String url, Context mContext) {
        ILoginService iLoginService = ArouterTurn.getLoginService();
        List<HttpCookie> allCookies = new ArrayList<>();
        // Domain-derived cookies are preferred, and the client's cookies are used only when that
        // list is null or empty, for example when no domain is stored.
        List<HttpCookie> cookieList = getCookiesForDomain();
        if (cookieList == null || cookieList.size() == 0) {
            cookieList = BaseHttpClient.getCookies();
        }
        if (cookieList != null) {
            allCookies.addAll(cookieList);
        }
        // Creating the sync manager here gives the pre-Lollipop sync at the end an instance to
        // call.
        if (mContext != null) {
            CookieSyncManager.createInstance(mContext.getApplicationContext());
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);//允许接受 Cookies
        for (HttpCookie cookie : allCookies) {

            // Each cookie is rewritten with its own domain and a path forced to "/", so other
            // attributes are not carried over; name "a", value "b", domain ".d" gives "a=b;
            // domain=.d;path=/".
            String cookieString = cookie.getName() + "=" + cookie.getValue()
                    + "; domain=" + cookie.getDomain() + ";path=/";

            Logger.e("Override getName=" + cookie.getName());
            Logger.e("Override getDomain=" + cookie.getDomain());

            cookieManager.setCookie(url, cookieString);
        }
        // Login values go in as separate cookies, and getFormatStr turns empty values into "0", so
        // an empty city ID is sent as "cityid=0;".
        if (iLoginService != null) {
            String schids = "schids=" + getFormatStr(iLoginService.getSchIDs()) + ";";//学校列表
            String speid = "speid=" + getFormatStr(iLoginService.getSpecID()) + ";";//专业
            String cityID = "cityid=" + getFormatStr(iLoginService.getCityID()) + ";";//地区
            String year = "year=" + getFormatStr(iLoginService.getYear()) + ";";//年份
            String proid = "proid=" + getFormatStr(iLoginService.getProid()) + ";";

            String schid = "schid=" + getFormatStr(iLoginService.getSchID()) + ";";
            cookieManager.setCookie(url, schids);
            cookieManager.setCookie(url, speid);
            cookieManager.setCookie(url, cityID);
            cookieManager.setCookie(url, proid);
            cookieManager.setCookie(url, year);
            cookieManager.setCookie(url, schid);
        }
        //app类型
        String versionName = "def";
        int version_code = 0;
        // If either version lookup throws, the cookies below still go out with the defaults 0 and
        // "def".
        try {
            version_code = CheckVersion.getVersionCode(BaseApplication.getAppContext());
            versionName = CheckVersion.getVersionName(BaseApplication.getAppContext());


        } catch (Exception e) {
            e.printStackTrace();
        }
        cookieManager.setCookie(url, "apptype=2");
        //版本号
        cookieManager.setCookie(url, "appvers=" + String.valueOf(version_code));

        cookieManager.setCookie(url, "appver=" + versionName);
        cookieManager.setCookie(url, "sysver=" + QZSystemUtil.getSystemVersion(BaseApplication.getAppContext()));

        // On API 21 and later, flush persists the cookies; older devices use the CookieSyncManager
        // created above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }

    }

    /**
     * Returns "0" for null or empty input; otherwise returns the string unchanged.
     */
    public static String getFormatStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return "0";
        }
        return str;
    }

    public List<HttpCookie> getCookiesForDomain() {
        List<HttpCookie> allCookies = new ArrayList<>();
        // Only the first stored DomainInfo is read; its domain field is a comma-separated list, so
        // "p,q" splits into two domains.
        DomainInfo info = DomainInfo.findFirst(DomainInfo.class);
        if (info != null && !TextUtils.isEmpty(info.getDomain())) {
            String tag_domain_arry[] = info
                    .getDomain().split(",");
            // 域名列表不为空
            if (tag_domain_arry != null && tag_domain_arry.length != 0) {
                // Client cookies are added once, not once per domain.
                List<HttpCookie> cookieList = BaseHttpClient
                        .getCookies();
                if (cookieList != null && cookieList.size() > 0) {
                    allCookies.addAll(cookieList);
                }
                if (ArouterTurn.getLoginService().checkTreatyValid()) {
                    String token = ArouterTurn.getLoginService()
                            .getTalAccToken();
                    if (!TextUtils.isEmpty(token)) {
                        // Each domain gets two cookies carrying the same token, with a leading dot
                        // so subdomains match; "p,q" therefore adds four cookies.
                        for (String domain : tag_domain_arry) {
                            HttpCookie cookie = new HttpCookie("FDX_token",
                                    token);
                            cookie.setValue(token);
                            cookie.setDomain("." + domain);
                            allCookies.add(cookie);
                            HttpCookie talcookie = new HttpCookie("tal_token",
                                    token);
                            talcookie.setValue(token);
                            talcookie.setDomain("." + domain);
                            allCookies.add(talcookie);
                        }
                    }
                }
            }
        }
        return allCookies;
    }


    public void setWebSettings(Context mContext, WebSettings ws) {

        // Null settings are ignored, leaving the user agent and cache mode untouched.
        if (ws == null) {
            return;
        }
        //最终追加的 ua格式

        String ua = String.format(" MelriNiaClub-Android/%1$s", CheckVersion.getVersionName(mContext));
        // The suffix, with its leading space, is appended to the existing user agent rather than
        // replacing it, so each call adds another copy.
        ws.setUserAgentString(ws.getUserAgentString() + ua);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);//LOAD_DEFAULT
    }
}
