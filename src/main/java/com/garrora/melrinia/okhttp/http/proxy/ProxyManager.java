/*
 * Stores proxy settings in one private preferences file, reached through the context held by
 * BaseHttpClient. The file holds a map from host to its replacement string, plus an on/off flag in
 * the same file under the PROXY_SET key.
 */
package com.garrora.melrinia.okhttp.http.proxy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garrora.melrinia.okhttp.http.BaseHttpClient;

public class ProxyManager {
    private static final String PROXY_INFO_FILE = "proxy_info_file";
    public static final String PROXY_SET = "proxy_set";

    public static void saveProxyInfo(String host,String replaceWith){
        // An empty host or replacement is ignored, so a mapping cannot be cleared through this
        // method.
        if(TextUtils.isEmpty(host) || TextUtils.isEmpty(replaceWith)){
            return;
        }
        SharedPreferences sharedPreferences = BaseHttpClient.getContext().getSharedPreferences(PROXY_INFO_FILE,Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sharedPreferences.edit();
        e.putString(host, replaceWith);
        e.commit();
    }

    public static void setProxySet(boolean proxySet) {
        SharedPreferences sharedPreferences = BaseHttpClient.getContext().getSharedPreferences(PROXY_INFO_FILE,Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sharedPreferences.edit();
        e.putBoolean(PROXY_SET, proxySet);
        e.commit();
    }

    public static Boolean isProxySet() {
        SharedPreferences sharedPreferences = BaseHttpClient.getContext().getSharedPreferences(PROXY_INFO_FILE,Context.MODE_PRIVATE);
        // Defaults to false when the flag was never written.
        return sharedPreferences.getBoolean(PROXY_SET, false);
    }

    public static String getProxyInfo(String key) {
        if(TextUtils.isEmpty(key)){
            return null;
        }
        SharedPreferences sharedPreferences = BaseHttpClient.getContext().getSharedPreferences(PROXY_INFO_FILE,Context.MODE_PRIVATE);
        // An empty key yields null, while a key with no saved mapping yields an empty string.
        return sharedPreferences.getString(key, "");
    }
}
