/*
 * Static helpers for login requests and user-input checks. getVersion gathers kernel, OS, model
 * and build strings. addVersionAndOSInfo and addLoginCommonParams fill a caller's parameter map,
 * and the latter also adds ukey from getSpecialKey, which hashes the same app and device values.
 * The remaining methods clear WebView session cookies, run regex checks on names, emails and
 * digits, and build a school image URL.
 */
package com.melrinia.kylogin.utils;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.collection.SimpleArrayMap;

import com.melrinia.encrypt.KybEncryptUtil;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylogin.Constant;
import com.melrinia.kywidgetlib.util.Helper;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.util.GenerateUUID;
import com.garrora.qz.network.utils.QZSystemUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utility {

    /**
     * Returns four strings in the order kernel release, OS version, device model and
     * Build.DISPLAY. The kernel release is the third whitespace-separated token of the first
     * /proc/version line, so "Linux version 4.9.0 (builder@host) ..." gives "4.9.0". If reading
     * throws an IOException, slot 0 keeps the literal text "null", not a null reference, and the
     * other three slots are still filled.
     */
    public static String[] getVersion() {
        String[] version = {"null", "null", "null", "null"};
        String str = "/proc/version";
        BufferedReader bufferedReader = null;
        try {
            FileReader fileReader = new FileReader(str);
            bufferedReader = new BufferedReader(
                    fileReader, 8192
            );
            String line = bufferedReader.readLine();
            String[] arrayOfString = line.split("\\s+");
            version[0] = arrayOfString[2];
            bufferedReader.close();
            fileReader.close();
        } catch (IOException e) {
        }

        String osrelease = QZSystemUtil.getSystemVersion(BaseApplication.getApplication());
        version[1] = osrelease;

        String model = QZSystemUtil.getSystemModel(BaseApplication.getApplication());
        version[2] = model;

        String patch = Build.DISPLAY;
        version[3] = patch;

        return version;
    }

    /**
     * Puts appid, appchg and appver into the given map; SimpleArrayMap.put replaces any value
     * already stored under these keys.
     */
    public static void addVersionAndOSInfo(SimpleArrayMap params){
        params.put("appid", ArouterTurn.getAppService().getMelriNiaAppID());//考研帮考研ID
        params.put("appchg", BaseApplication.getApplication().getAppChannel());//渠道号
        params.put("appver", Utility.getVersionName());//版本名称
    }

    /**
     * Adds the device UUID, OS version and brand, then ukey; getSpecialKey reads these same
     * sources again, together with app ID, channel and version name, so ukey changes whenever any
     * of those values changes.
     */
    public static void addLoginCommonParams(SimpleArrayMap body){
        String uuId = GenerateUUID.getOpenUDID(BaseApplication.getContext());
        String sysVersion = QZSystemUtil.getSystemVersion(BaseApplication.getApplication());
        String sysBrand = QZSystemUtil.getDeviceBrand(BaseApplication.getApplication());

        body.put("uuid", uuId);
        body.put("sysver", sysVersion);
        body.put("device", sysBrand);
        body.put("ukey", Utility.getSpecialKey());//加密相关  appID + channel + versionName + UUID + osVerison + brand
    }

    /**
     * Joins app ID, channel, version name, UUID, OS version and brand with no separator, then
     * computes md5(md5(joined) + encryptKey), where encryptKey comes from KybEncryptUtil.
     */
    public static String getSpecialKey() {
        String orignal = ArouterTurn.getAppService().getMelriNiaAppID() + BaseApplication.getApplication().getAppChannel() + Utility.getVersionName() + GenerateUUID.getOpenUDID(BaseApplication.getContext())
                + QZSystemUtil.getSystemVersion(BaseApplication.getApplication()) + QZSystemUtil.getDeviceBrand(BaseApplication.getApplication());

        //这里需要对这个组成的key进行一次加密
        KybEncryptUtil encryptUtil = new KybEncryptUtil();
        String encryptKey = encryptUtil.getKybEncryptInfo();
        String key = Helper.md5(Helper.md5(orignal)+encryptKey);

        return key;
    }

    /**
     * Does nothing unless the login service's checkTreatyValid returns true. Only session cookies
     * are removed, so persistent cookies stay.
     */
    public static void clearWebViewCookie() {
        if(ArouterTurn.getLoginService().checkTreatyValid()){//条约有效
            CookieSyncManager.createInstance(BaseApplication.getApplication());
            CookieManager cm = CookieManager.getInstance();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and above the removal is asynchronous and no callback is passed, so
                // cookies may still be present right after this method returns.
                cm.removeSessionCookies(null);
            }else {
                cm.removeSessionCookie();
            }
        }
    }

    public static String getVersionName() {
        return ArouterTurn.getAppService().getAppVersionName();
    }

    public static int getVersionCode() {
        return ArouterTurn.getAppService().getAppVersionNumber();
    }

    /**
     * 校验注册时的用户名
     * @param username 用户名
     * @return 只能由汉字，字母和数字组成，且首个字符不能是数字
     */
    public static boolean checkUserName(String username){
        String regex="^[\u4e00-\u9fa5a-zA-Z][\u4e00-\u9fa5a-zA-Z0-9]*$";
        Pattern pattern=Pattern.compile(regex);
        Matcher matcher = pattern.matcher(username);
        return matcher.find();
    }

    /**
     * 只能包含字母和数字
     */
    public static boolean checkAllLetterNum(String username){
        // Needs one or more ASCII letters or digits: "Ab3" passes, while "a b" and the empty
        // string fail.
        String regex="^[a-zA-Z0-9]+$";
        Pattern pattern=Pattern.compile(regex);
        Matcher matcher = pattern.matcher(username);
        return matcher.find();
    }

    /**
     * 只截取字符串中的汉字
     */
    public static String takeChineseInStr(String str){
        // Null or empty input returns an empty string instead of reaching the regex.
        if(TextUtils.isEmpty(str)){
            return "";
        }else{
            String regEx = "[^\u4e00-\u9fa5]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(str);
            return m.replaceAll("");
        }
    }

    /**
     * 判断第一个位置是不是数字
     */
    public static boolean checkNumberStart(String str){
        if(TextUtils.isEmpty(str)){
            return false;
        }else{
            // Only the first character is tested, so "9abc" gives true and "a9" gives false; null
            // and empty input already returned false above.
            String letter = String.valueOf(str.charAt(0));
            String regex="^[0-9]+$" ;
            Pattern pattern=Pattern.compile(regex);
            return pattern.matcher(letter).matches();
        }
    }

    /**
     * 校验邮箱
     * @param email 邮箱字符串
     * @return true:是邮箱 false：不是邮箱
     */
    public static boolean checkEmail(String email) {
        Pattern p = Pattern
                .compile("^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * Reads INTERFACE_URL_GET_SCHOOL_IMG from a new login-module Constant on each call and appends
     * schid and ".png", so schid "12" gives that base followed by "12.png", and a null schid gives
     * "null.png".
     */
    public static String getSchoolImageUrl(String schid) {
        return new Constant().INTERFACE_URL_GET_SCHOOL_IMG + schid+".png";
    }
}
