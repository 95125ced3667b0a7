/*
 * Shared helpers for web content and requests: they build WebView cookies and request headers that
 * carry the app version, channel, device data and the user's school, specialty and city choices.
 * They also read system version strings, show paging toasts, build a hashed request key,
 * RSA-encrypt a password and read the app status. setCookies takes the cookies from
 * getCookiesForDomain, falling back to the HTTP client's cookie list, then adds per-user and
 * per-app values and flushes the store. Values come from the KYApplication singleton and the login
 * service reached through ArouterTurn. No method keeps state in the class itself.
 */
package com.garrora.melrinia.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.Toast;

import androidx.collection.SimpleArrayMap;
import androidx.core.app.NotificationManagerCompat;

import com.melrinia.encrypt.KybEncryptUtil;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.util.Helper;
import com.daldaza.BaseApplication;
import com.daldaza.bean.DomainInfo;
import com.garrora.melrinia.Constant;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.util.GenerateUUID;
import com.garrora.melrinia.ui.activity.CheckVersion;
import com.garrora.qz.network.utils.QZSystemUtil;
import com.garrora.user.device.helper.NetInfoHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.HttpCookie;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

public class MyCommonUtil {

    // 启动  web浏览
    public void startBrowser(Context context, String url) {
        // If the URL cannot be parsed or no app can handle the view intent, the exception is
        // swallowed and nothing happens.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     *获取系统版本信息
     * @return [kerner, system, model, build]
     */
    public static String[] getVersion() {
        // Each slot keeps the literal string "null" until it is filled, so callers always get four
        // non-null entries.
        String[] version = {"null", "null", "null", "null"};
        String kernelVersionStr;
        BufferedReader bufferedReader = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader("/proc/version");
            bufferedReader = new BufferedReader(fileReader, 8192);
            kernelVersionStr = bufferedReader.readLine();
            // The third whitespace-separated token of the first line of /proc/version. For "Linux
            // version 4.14.1 (...)" this gives "4.14.1". An IOException leaves slot 0 as "null".
            version[0] = kernelVersionStr.split("\\s+")[2];
            bufferedReader.close();
            fileReader.close();
        } catch (IOException e) {
        }
        version[1] = QZSystemUtil.getSystemVersion(KYApplication.getInstance());
        version[2] = QZSystemUtil.getSystemModel(KYApplication.getInstance());
        version[3] = Build.DISPLAY;
        return version;
    }

    /**
     * Non-numeric input leaves a value at 0. "7" and "20" give 7 < 20 and show the no-more-data
     * toast, while two bad strings give 0 < 0 and show nothing.
     */
    public void showRefreshHaveNoMoreDataNew(String nowPageSizeStr, String pSizeStr) {
        int nowPageSize = 0;
        int pSize = 0;
        try {
            nowPageSize = Integer.parseInt(nowPageSizeStr);
            pSize = Integer.parseInt(pSizeStr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (nowPageSize < pSize) {

            CustomToast.makeText(R.string.info_list_nomore_tip_string, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Shows the last-page toast only when the page size did not change between loads.
     */
    public void showRefreshIsLastPage(int lastPageSize, int nowPageSize) {

        if (lastPageSize == nowPageSize) {

            CustomToast.makeText(R.string.info_list_lastpage_tip_string, Toast.LENGTH_SHORT);
        }
    }

    /**
     * @param source 原始字符串
     * @param param  add 传多个参数
     * @roseure：简述 为了满足各个系统加uukey 这个参数
     */
    public static void setPostSpeciaKeyParam(String source, SimpleArrayMap param) {
        // uukey = md5(md5(openUDID + source) + encrypt info); putting it replaces any uukey
        // already in the map.
        String source3 = GenerateUUID.getOpenUDID(KYApplication.getInstance().getApplicationContext());
        String kybInfo = new KybEncryptUtil().getKybEncryptInfo();
        String uukey = Helper.md5(Helper.md5(source3 + source) + kybInfo);
        param.put("uukey", uukey);
    }


    /**
     * 为WebView设置Cookies
     */
    public void setCookies(String url, Context mContext) {
        ILoginService loginService = ArouterTurn.getLoginService();

        CookieManager cookieManager;
        ArrayList<HttpCookie> list = new ArrayList<>();
        // Falls back to the HTTP client's cookie list when no domain is configured or that lookup
        // returns nothing.
        List<HttpCookie> cookies = getCookiesForDomain();
        if (cookies == null || cookies.size() == 0) {
            cookies = BaseHttpClient.getCookies();
        }
        if (cookies != null) {
            list.addAll(cookies);
        }
        if (mContext != null) {
            // Creates the sync manager only when a context is given; the pre-Lollipop sync at the
            // end relies on it existing.
            CookieSyncManager.createInstance(mContext.getApplicationContext());
        }
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (HttpCookie cookie : list) {
            // Each cookie is rewritten as "name=value; domain=d;path=/" and set against the given
            // URL, whatever its own domain.
            String strUrl = cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain() + ";" + "path=/";
            Logger.e("Override getValue=" + cookie.getValue());
            Logger.e("Override getDomain=" + cookie.getDomain());
            cookieManager.setCookie(url, strUrl);
        }

        if (loginService != null) {
            // getFormatStr sends "0" instead of an empty value for each missing profile field.
            cookieManager.setCookie(url, "schids=" + MyCommonUtil.getFormatStr(loginService.getSchIDs()) + ";");
            cookieManager.setCookie(url, "speid=" + MyCommonUtil.getFormatStr(loginService.getSpecID()) + ";");
            cookieManager.setCookie(url, "cityid=" + MyCommonUtil.getFormatStr(loginService.getCityID()) + ";");
            cookieManager.setCookie(url, "proid=" + MyCommonUtil.getFormatStr(loginService.getProid()) + ";");
            cookieManager.setCookie(url, "year=" + MyCommonUtil.getFormatStr(loginService.getYear()) + ";");
            cookieManager.setCookie(url, "schid=" + MyCommonUtil.getFormatStr(loginService.getSchID()) + ";");
        }

        String appchannel = KYApplication.getInstance().getAppChannel();
        cookieManager.setCookie(url, "appchg=" + appchannel);

        String token = KYApplication.getInstance().getAppSettings().getGeTuiClientId();
        cookieManager.setCookie(url, "token=" + token);

        // If the lookup throws, vname becomes "def" and vcode keeps whatever was assigned before
        // the throw, or 0.
        int vcode = 0;
        String vname;
        try {
            vcode = CheckVersion.getVersionCode(KYApplication.getInstance().getApplicationContext());
            vname = CheckVersion.getVersionName(KYApplication.getInstance().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            vname = "def";
        }
        cookieManager.setCookie(url, "apptype=" + Constant.ANDROID_APP_ID);
        cookieManager.setCookie(url, "appvers=" + String.valueOf(vcode));
        cookieManager.setCookie(url, "appver=" + vname);
        cookieManager.setCookie(url, "sysver=" + QZSystemUtil.getSystemVersion(KYApplication.getInstance().getApplicationContext()));

        // API 21 and later write cookies with flush; older versions use the sync manager created
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * 清除webview Cookies
     */
    public static void clearWebViewCookie() {
        CookieSyncManager.createInstance(KYApplication.getInstance().getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only session cookies are removed, and persistent cookies stay. The null argument
            // means no completion callback.
            cookieManager.removeSessionCookies(null);
        } else {
            cookieManager.removeSessionCookie();
        }

    }

    public static Map<String, String> getWebViewHeader() {
        int vcode = 0;
        String vname;
        try {
            vcode = CheckVersion.getVersionCode(KYApplication.getInstance().getApplicationContext());
            vname = CheckVersion.getVersionName(KYApplication.getInstance().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            vname = "def";
        }


        // URL-encoded so the model can travel in a header; if encoding fails, KY-SYSDEV carries
        // null.
        String model = null;
        try {
            model = URLEncoder.encode(QZSystemUtil.getSystemModel(KYApplication.getInstance()), "UTF-8");
        } catch (Exception e) {
        }

        ILoginService loginService = ArouterTurn.getLoginService();
        Map<String, String> okHttpHeadParams = new HashMap<>();
        okHttpHeadParams.put("KY-APPTYPE", Constant.ANDROID_APP_ID);
        okHttpHeadParams.put("KY-APPVERS", String.valueOf(vcode));
        okHttpHeadParams.put("KY-APPCHG", KYApplication.getInstance().getAppChannel());
        okHttpHeadParams.put("KY-APPVER", vname);
        okHttpHeadParams.put("KY-SYSVER", QZSystemUtil.getSystemVersion(KYApplication.getInstance()));
        okHttpHeadParams.put("KY-APPSCENE", "77");
        okHttpHeadParams.put("KY-SYSDEV", model);
        okHttpHeadParams.put("KY-UUID", GenerateUUID.getOpenUDID(KYApplication.getInstance().getApplicationContext()));
        okHttpHeadParams.put("KY-IMEI", QZSystemUtil.getIMEI(KYApplication.getInstance().getApplicationContext()));
        okHttpHeadParams.put("KY-IMSI", NetInfoHelper.getInstance(KYApplication.getInstance()).getImsi());
        okHttpHeadParams.put("KY-SCHID", loginService.getSchID());
        okHttpHeadParams.put("KY-SPEID", loginService.getSpecID());
        okHttpHeadParams.put("KY_PROID", String.valueOf(loginService.getProid()));
        okHttpHeadParams.put("KY_PRESCHID", String.valueOf(loginService.getPreSchID()));
        // Empty string rather than null when no year is stored.
        okHttpHeadParams.put("KY-YEAR", !TextUtils.isEmpty(loginService.getYear()) ? loginService.getYear() : "");
        return okHttpHeadParams;
    }

    /**
     * Returns "0" for null or empty input and otherwise returns the string unchanged.
     */
    public static String getFormatStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return "0";
        }
        return str;
    }


    /**
     * 为Web设置客户端缓存策略和UserAgent
     */
    public void setWebSettings(Context mContext, WebSettings webSettings) {
        // Appends the formatted app version to whatever user agent is current, so each call adds
        // the suffix again.
        if (webSettings == null) return;
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        String defaultUserAgent = webSettings.getUserAgentString();
        String appVersion = CheckVersion.getVersionName(mContext);
        webSettings.setUserAgentString(defaultUserAgent + String.format(Constant.WEBVIEW_USERAGENT_STR, appVersion));
    }

    /**
     * 获得WebUserAgent
     */
    public String getWebViewUserAgentAppandStr() {
        String appVersion = CheckVersion.getVersionName(KYApplication.getContext());
        return "" + String.format(Constant.WEBVIEW_USERAGENT_STR, appVersion);
    }

    public static boolean isNotificationEnabled(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(BaseApplication.getContext());
        // Reports the app-wide setting through the application context.
        return manager.areNotificationsEnabled();

    }

    /**
     * 判断app是不是被系统杀了
     *
     * @return
     */
    public static boolean isKilled() {
        // True for -1 and for every status other than 2, so only status 2 returns false.
        int status = AppStatusManager.getInstance().getAppStatus();
        Log.i("sdfa", "application isKilled " + status);
        if (status == -1) {
            return true;
        } else
            return status != 2;
    }
    /**
     * 判断app是不是被重启了
     *
     * @return
     */
    public static boolean isRestart() {
        int status = AppStatusManager.getInstance().getAppStatus();
        Log.i("sdfa", "application isRestart " + status);
        // True only for status 9.
        return status == 9;
    }

    /**
     * 用公钥初始化
     *
     * @return
     */
    public static String initEncryptor(String mPasswordContent, String publicKey) {
        // Returns "" on any failure, such as a malformed key or a null password.
        String encryptedPwd = "";
        try {

            // The key is expected as Base64 of an X.509 SubjectPublicKeyInfo encoding.
            byte[] decoded = Base64.decode(publicKey, Base64.DEFAULT);
            RSAPublicKey pubKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decoded));

            // PKCS#1 v1.5 padding limits the input to the key size in bytes minus 11. A 2048-bit
            // key takes at most 245 UTF-8 bytes, and longer input throws, giving "".
            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

            cipher.init(Cipher.ENCRYPT_MODE, pubKey);

            // Base64.DEFAULT output includes line breaks.
            encryptedPwd = Base64.encodeToString(cipher.doFinal(mPasswordContent.getBytes("UTF-8")), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedPwd;
    }


    /**
     * 通过接口匹配的domain获取Cookies
     *
     * @return
     */
    public static List<HttpCookie> getCookiesForDomain() {
        // Returns an empty list when no DomainInfo row exists or its domain is empty; callers
        // treat that as a cue to fall back.
        List<HttpCookie> cookies = new ArrayList<HttpCookie>();
        DomainInfo domainInfo = DomainInfo.findFirst(DomainInfo.class);
        if (domainInfo == null || TextUtils.isEmpty(domainInfo.getDomain()))
            return cookies;
        String domain = domainInfo.getDomain();
        String[] allDomains = domain.split(",");
        if (allDomains == null || allDomains.length == 0)
            return cookies;
        // Every client cookie is included whatever its domain; the domain list only drives the
        // token cookies below.
        List<HttpCookie> allCookies = BaseHttpClient.getCookies();
        if (allCookies != null && allCookies.size() > 0) {
            cookies.addAll(allCookies);
        }

        //有协议的登录逻辑
        boolean checkStatus = ArouterTurn.getLoginService().checkTreatyValid();
        // Only with a valid agreement and a non-empty token are two token cookies added per
        // domain. "a.com,b.com" adds four cookies, on ".a.com" and ".b.com".
        if (checkStatus) {
            String talAccToken = ArouterTurn.getLoginService().getTalAccToken();
            if (!TextUtils.isEmpty(talAccToken)) {
                for (String d : allDomains) {
                    HttpCookie httpCookie = new HttpCookie(Constant.COOKIE_NAME, talAccToken);
                    httpCookie.setValue(talAccToken);
                    httpCookie.setDomain("." + d);
                    cookies.add(httpCookie);

                    httpCookie = new HttpCookie(Constant.COOKIE_NAME_QZ, talAccToken);
                    httpCookie.setValue(talAccToken);
                    httpCookie.setDomain("." + d);
                    cookies.add(httpCookie);
                }
            }
        }

        return cookies;
    }


}
