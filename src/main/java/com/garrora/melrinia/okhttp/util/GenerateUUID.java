/*
 * Produces a per-device identifier, preferring the OAID from MiitHelper and otherwise a random
 * UUID hash. It persists the raw value in preferences and hands callers an MD5 of that value
 * joined to a fixed prefix. getOpenUDID returns the result at once when it is cached or stored;
 * otherwise it starts generation and returns an empty string, and the result arrives later through
 * registered UuidOaidListener callbacks. mGenerateStatus (0 idle, 1 generating, 2 done) stops a
 * second generation from starting, and listeners are held weakly and pruned whenever they are
 * notified or unregistered.
 */
package com.garrora.melrinia.okhttp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.melrinia.kywidgetlib.Logger;
import com.garrora.melrinia.okhttp.util.oaid.MiitHelper;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/*******************************************************
 * 生成唯一标识
 ******************************************************/
public class GenerateUUID {
    private final static String COMMON_PREFS = "common_prefs";
    private final static String PREF_KEY = "pref_key";
    private final static String LOG_TAG = "GenerateUUID";
    /**
     * Raw identifier before hashing; it is shared by every path and filled from preferences, the
     * OAID or the random fallback.
     */
    private static String _openUdid;
    /**
     * Weak references let an otherwise unreachable listener be collected; the copy-on-write list
     * lets the loops remove entries while iterating.
     */
    private static CopyOnWriteArrayList<WeakReference<UuidOaidListener>> mCallBacks = new CopyOnWriteArrayList<>();
    private static AtomicInteger mGenerateStatus = new AtomicInteger(0);

    public static String getOpenUDID(Context mContext) {
        return getOpenUDID(mContext,null);
    }

    public static String getOpenUDID(Context mContext,UuidOaidListener uuidListener) {

        if (uuidListener != null){
            mCallBacks.add(new WeakReference<>(uuidListener));
        }

        // Once an ID is known, every call re-notifies all live listeners, not just the one passed
        // in.
        if (!TextUtils.isEmpty(_openUdid)){
            return refreshCallBacks();
        }
        // While generation runs, the caller gets an empty string and must rely on its listener.
        if (mGenerateStatus.get() == 1){
            return "";
        }
        SharedPreferences sharedPref = mContext.getSharedPreferences(
                COMMON_PREFS, Context.MODE_PRIVATE);
        String udid = sharedPref.getString(PREF_KEY, null);
        _openUdid = udid;
        if (TextUtils.isEmpty(_openUdid)){
            // Even when generation finishes synchronously, this caller gets an empty string; the
            // value reaches it only through a listener.
            generateOpenUDID(mContext);
            return "";
        }

        return refreshCallBacks();
    }

    public static void unRegistCallBack(UuidOaidListener uuidListener){
        if (mCallBacks.size() == 0){
            return;
        }
        for (WeakReference<UuidOaidListener> weakReference: mCallBacks) {
            if (weakReference == null || weakReference.get() == null){
                mCallBacks.remove(weakReference);
            }else if (weakReference.get() == uuidListener){
                mCallBacks.remove(weakReference);
            }
        }
    }

    private static String refreshCallBacks(){
        String resultUuid = getCorpUDID();
        for (WeakReference<UuidOaidListener> weakReference: mCallBacks) {
            if (weakReference == null || weakReference.get() == null){
                mCallBacks.remove(weakReference);
            }else{
                weakReference.get().onReceiveUuid(resultUuid);
            }
        }
        return resultUuid;
    }

    /**
     * The input is the prefix, a dot and the raw ID; the 32 uppercase hex digits from Md5 are then
     * lowercased.
     */
    private static String getCorpUDID() {
        return Md5(String.format("%s.%s", "com.garrora.melrinia",
                _openUdid)).toLowerCase();
    }

    private static void generateOpenUDID(final Context mContext) {
        // Any non-zero status returns at once, and nothing resets it to 0, so generation starts at
        // most once per process.
        if (mGenerateStatus.get() > 0){
            return;
        }
        mGenerateStatus.set(1);
        if (TextUtils.isEmpty(_openUdid)) {
            generateUUID(mContext);
        }

        // Repeats the completion steps when generateUUID has already produced an ID synchronously.
        if (!TextUtils.isEmpty(_openUdid)) {
            mGenerateStatus.set(2);
            refreshCallBacks();
        }
    }

    private static void saveIDPreferences(Context mContext) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(
                COMMON_PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_KEY, _openUdid);
        editor.commit();
    }

    private static void generateUUID(final Context mContext) {
        MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(boolean isSupport,String oaid) {
                if (isSupport && !TextUtils.isEmpty(oaid)){
                    _openUdid = oaid;
                    saveIDPreferences(mContext);
                    mGenerateStatus.set(2);
                    Logger.e("get oaid-------:" + oaid);
                    refreshCallBacks();
                }else{
                    generateOpenUDIDFromPhone(mContext);
                }
            }
        });
        // A false return means the OAID lookup could not start, so the random fallback runs
        // immediately; otherwise the callback decides later.
        boolean isInited = miitHelper.getDeviceOaid(mContext);
        if (!isInited) {
            generateOpenUDIDFromPhone(mContext);
        }
    }

    private static void generateOpenUDIDFromPhone(Context mContext){
        // An empty ID always passes both tests and gets the MD5 of a random UUID; a non-empty ID
        // is kept or replaced according to its length and two fixed values.
        if ((TextUtils.isEmpty(_openUdid) || _openUdid.equals("000000000000000") || (_openUdid.length() <= 10))
                && (TextUtils.isEmpty(_openUdid) || (_openUdid.length() <= 14 && !_openUdid.equals("9774d56d682e549c")))) {
            _openUdid = Md5(UUID.randomUUID().toString());
        }
        saveIDPreferences(mContext);
        mGenerateStatus.set(2);
        refreshCallBacks();
    }

    private static String Md5(String str) {
        MessageDigest digest = null;
        try {
            digest = java.security.MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
        }
        digest.update(str.getBytes(), 0, str.length());
        byte[] hash = digest.digest();
        String hex = new String();
        // Each byte becomes two hex digits, with a leading 0 for values up to 15.
        for (int i = 0; i < hash.length; ++i) {
            int b = hash[i] & 0xFF;
            if (b <= 0xF) {
                hex += "0";
            }

            hex += Integer.toHexString(b);
        }
        return hex.toUpperCase();
    }

    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        // On API 23 or later with targetSdk 23 or later, the runtime grant is checked directly;
        // older targets use PermissionChecker, and older platforms use ContextCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.getApplicationInfo().targetSdkVersion >= 23) {
                result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                if (PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            }
        } else {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }

        return result;
    }
}
