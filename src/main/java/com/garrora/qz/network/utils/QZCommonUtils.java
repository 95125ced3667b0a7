package com.garrora.qz.network.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garrora.qz.network.configs.QZHttpConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Request helpers of the qz HTTP clients: network state, the nonce, the K-Sign signature and ids.
 */
public class QZCommonUtils {

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** The K-Network header: "wifi", "mobile" or "none". */
    public static String getNetWorkStatus(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** The K-Nonce of a request made at this time stamp: 32 hex digits, new on every call. */
    public static String getUUID(String timeStamp) {
        return sha256(timeStamp + UUID.randomUUID()).substring(0, 32);
    }

    /**
     * The K-Sign header: the SHA-256 (hex) of the method, the url as the caller passed it, the time
     * stamp, the nonce, the body and the K-Key, one per line, so that the gateway can check that
     * none of them was changed on the way.
     */
    public static String getSignToString(String timeStamp, String nonce, String url, String method, String body) {
        return sha256(method + "\n" + url + "\n" + timeStamp + "\n" + nonce + "\n" + (body == null ? "" : body)
                + "\n" + QZHttpConfig.K_KEY_VALUE);
    }

    public static String generateTraceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
