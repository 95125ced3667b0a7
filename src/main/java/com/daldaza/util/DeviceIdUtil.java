/*
 * Picks a per-install identifier, keeps it in static fields and in the common_prefs preferences
 * together with the time it was chosen, and hands out an uppercase or lowercase hex digest derived
 * from it. On first use getDeviceIdHash reads the stored id. Without one it tries IMSI, then IMEI,
 * then the Wi-Fi MAC, then ANDROID_ID, and last a digest of a random UUID, writing the choice
 * back. getDeviceId2 makes a new random id whenever the cached one is null, empty or all zeros,
 * and that id is not written to preferences.
 */
package com.daldaza.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * 获取设备号的工具类
 * 获取优先级为：
 * 首先取 IMSI
 * 如无，则取 IMEI
 * 如无，则取 MAC
 * 如无，则取 ANDROID_ID
 * 如果全无，生成一个随机uuid,并做哈希
 **/
@SuppressLint("DefaultLocale")
public class DeviceIdUtil {

    private final static String TAG = DeviceIdUtil.class.getSimpleName();

    /**
     * Shared by every method and null until loaded or generated; the MAC path writes it directly
     * from readMacAddress.
     */
    private static String deviceId = null;
    /**
     * Milliseconds when the current id was chosen; getDeviceIdHash treats a stored 0 as no saved
     * id.
     */
    private static long deviceIdTime = 0;

    public static String getDeviceIdHash(Context context) {
        if (deviceId == null) {
            try {
                SharedPreferences pref = context.getSharedPreferences("common_prefs", Context.MODE_PRIVATE);
                String idStr = pref.getString("pref_key", null);
                long t = pref.getLong("time", 0L);
                // Both the id and a non-zero time must be stored; otherwise a new id is chosen and
                // both keys are overwritten.
                if (idStr != null && t != 0L) {
                    deviceId = idStr;
                    deviceIdTime = t;
                } else {
                    loadDeviceId(context);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("pref_key", deviceId);
                    editor.putLong("time", deviceIdTime);
                    // commit writes synchronously and blocks until the values are stored.
                    editor.commit();
                }
            } catch (Exception e) {
            }
        }
        // If loading failed and the exception was swallowed, getDeviceId2 still supplies a random
        // id, so a digest is always produced; upper-case hex from digestHex is lowered here.
        return hashWithDeviceId("").toLowerCase();
    }

    public static String getDeviceId2() {
        if (deviceId == null || deviceId.equals("") || deviceId.equals("000000000000000")) {
            generateRandomId();
        }
        return deviceId;
    }

    public static String hashWithDeviceId(String key) {
        String value = String.format("", key, getDeviceId2());
        return digestHex(value);
    }

    private static void loadDeviceId(Context context) {
        // Lookup IMSI....
        deviceId = readImsi(context);
        // An IMSI counts only if non-null, not fifteen zeros, not empty and longer than 10
        // characters; a 15-digit IMSI passes, while 000000000000000 falls through to IMEI.
        if (deviceId == null || deviceId.equals("000000000000000") || deviceId.equals("") || (deviceId.length() <= 10)) {
            // lookup IMEI
            deviceId = readImei(context);
            if (deviceId == null || deviceId.equals("000000000000000") || deviceId.equals("") || (deviceId.length() <= 10)) {
                // lookup MAC
                readMacAddress(context);
                if (deviceId == null || deviceId.equals("000000000000000") || deviceId.equals("") || (deviceId.length() <= 10)) {
                    // lookup Android
                    String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    // ANDROID_ID is taken only when longer than 14 characters, so a 16-character
                    // id passes with an ANDROID: prefix.
                    if (androidId != null && androidId.length() > 14 && !androidId.equals("")) {
                        deviceId = "ANDROID:" + androidId;
                        deviceIdTime = System.currentTimeMillis();
                    } else {
                        // fall back to a random id
                        generateRandomId();
                    }
                }
            }
        }
    }

    // Look for IMSI of SIM module
    public static String readImsi(Context context) {
        String imsi = null;
        try {
            TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = mgr.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imsi;
    }

    public static String readImei(Context context) {
        String imei = null;
        try {
            TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = mgr.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    public static String readMacAddress(Context context) {
        String macAddress = null;
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wm.getConnectionInfo();
            macAddress = wifiInfo.getMacAddress();
            if (macAddress != null && !macAddress.equals("")) {
                deviceId = "WIFIMAC:" + macAddress;
                deviceIdTime = System.currentTimeMillis();
                return deviceId;
            }
        } catch (Exception e) {
            // if we can not read it,we will return null
        }
        return null;
    }

    /**
     * Return upper-case hex string of the digest of the given value
     *
     * @param value String to digest.
     * @return The digest of the given value in hex form.
     */
    public static String digestHex(String value) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException e) {
        }
        md.update(value.getBytes(), 0, value.length());
        byte output[] = md.digest();
        String retVal = new String();
        for (int i = 0; i < output.length; i++) {
            int v = output[i] & 0xff;
            // Pads bytes below 16: 0x0A gives "0a", and 0x0A followed by 0xFF ends up as "0AFF"
            // after the final upper-casing.
            if (v <= 15) {
                retVal += "0";
            }
            retVal += Integer.toHexString(v);
        }
        return retVal.toUpperCase();
    }

    private static void generateRandomId() {
        // The UUID's digest stands in for a hardware id, and the time marks when it was made.
        deviceId = digestHex(UUID.randomUUID().toString());
        deviceIdTime = System.currentTimeMillis();
    }

}
