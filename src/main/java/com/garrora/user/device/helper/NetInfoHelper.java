package com.garrora.user.device.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network facts of the device SDK. The Wi-Fi MAC address and the IMSI are not given to apps on
 * current Android, so they are empty.
 */
public class NetInfoHelper {

    private static volatile NetInfoHelper instance;

    private final Context context;

    private NetInfoHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static NetInfoHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NetInfoHelper.class) {
                if (instance == null) {
                    instance = new NetInfoHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * "WIFI", "MOBILE", another connection type's name, or "NONE" when offline.
     */
    public String getNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getTypeName() == null ? "UNKNOWN" : info.getTypeName().toUpperCase();
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback; "" when there is none.
     */
    public String getLocalIP() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interfaces to list
        }
        return "";
    }

    /**
     * The connected Wi-Fi network's name without quotes; "" when not on Wi-Fi or not readable.
     */
    public String getWifiName() {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        return ssid.replace("\"", "");
    }

    public String getWifiMac() {
        return "";
    }

    public String getImsi() {
        return "";
    }
}
