package com.daldaza.http.okhttp.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cookies of OkHttpEngine, kept in memory and in SharedPreferences, one entry per name and
 * domain. An expired cookie is dropped when it is saved or read.
 */
public class PersistentCookieStore {
    private static final String COOKIE_PREFS = "daldaza_http_cookies";

    private final SharedPreferences prefs;
    private final Map<String, HttpCookie> cookies = new ConcurrentHashMap<>();
    private final Map<String, Long> expiries = new ConcurrentHashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            try {
                JSONObject json = new JSONObject(String.valueOf(entry.getValue()));
                HttpCookie cookie = new HttpCookie(json.getString("name"), json.optString("value"));
                cookie.setDomain(json.optString("domain", null));
                cookie.setPath(json.optString("path", null));
                cookie.setSecure(json.optBoolean("secure"));
                long expiresAt = json.optLong("expiresAt", -1);
                if (expiresAt >= 0) {
                    if (expiresAt <= now) {
                        continue;
                    }
                    cookie.setMaxAge((expiresAt - now) / 1000);
                    expiries.put(entry.getKey(), expiresAt);
                }
                cookies.put(entry.getKey(), cookie);
            } catch (Exception ignored) {
            }
        }
    }

    private static String key(HttpCookie cookie) {
        return cookie.getName() + "@" + cookie.getDomain();
    }

    /**
     * Stores or replaces the cookie; a cookie already expired (max age 0) removes the stored one.
     */
    public void saveCookie(HttpCookie cookie) {
        if (cookie == null) {
            return;
        }
        String key = key(cookie);
        if (cookie.hasExpired()) {
            cookies.remove(key);
            expiries.remove(key);
            prefs.edit().remove(key).apply();
            return;
        }
        long expiresAt = cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000;
        cookies.put(key, cookie);
        if (expiresAt >= 0) {
            expiries.put(key, expiresAt);
        } else {
            expiries.remove(key);
        }
        try {
            JSONObject json = new JSONObject();
            json.put("name", cookie.getName());
            json.put("value", cookie.getValue());
            json.put("domain", cookie.getDomain());
            json.put("path", cookie.getPath());
            json.put("secure", cookie.getSecure());
            json.put("expiresAt", expiresAt);
            prefs.edit().putString(key, json.toString()).apply();
        } catch (Exception ignored) {
        }
    }

    public List<HttpCookie> getCookies() {
        long now = System.currentTimeMillis();
        List<HttpCookie> list = new ArrayList<>();
        for (Map.Entry<String, HttpCookie> entry : cookies.entrySet()) {
            Long expiresAt = expiries.get(entry.getKey());
            if (expiresAt != null && expiresAt <= now) {
                cookies.remove(entry.getKey());
                expiries.remove(entry.getKey());
                prefs.edit().remove(entry.getKey()).apply();
            } else {
                list.add(entry.getValue());
            }
        }
        return list;
    }

    public void clear() {
        cookies.clear();
        expiries.clear();
        prefs.edit().clear().apply();
    }
}
