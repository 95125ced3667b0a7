/*
 * Keeps cookies in memory and mirrors each one to private SharedPreferences so they survive
 * restarts. Every cookie is keyed by name plus domain, and its parcel bytes are saved as an
 * uppercase hex string under that key with a prefix. A comma-joined list of all keys is rewritten
 * on every change so the constructor can find the entries again. add and remove update the map and
 * the preferences together, and getCookies hands out a fresh list of the current values.
 */
package com.garrora.melrinia.okhttp.http.okhttp.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class PersistentCookieStore {
    private static final String LOG_TAG = "PersistentCookieStore";
    private static final String COOKIE_PREFS = "CookiePrefsFile_httpcookie";
    private static final String COOKIE_NAME_PREFIX = "cookie_";
    private static final String COOKIE_NAME_STORE = "names";
    /**
     * In-memory view keyed by getCookieToken; the concurrent map allows reads from one thread
     * while another adds or removes.
     */
    private final ConcurrentHashMap<String, HttpCookie> cookies;
    private final SharedPreferences cookiePrefs;

    public PersistentCookieStore(Context context) {
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        cookies = new ConcurrentHashMap<>();
        // The key list is read first because the per-cookie entries can only be found through the
        // keys it names.
        String storedCookieNames = cookiePrefs.getString(COOKIE_NAME_STORE, null);
        if (!TextUtils.isEmpty(storedCookieNames)) {
            String[] cookieNames = TextUtils.split(storedCookieNames, ",");
            for (String name : cookieNames) {
                String encodedCookie = cookiePrefs.getString(COOKIE_NAME_PREFIX + name, null);
                if (encodedCookie != null) {
                    HttpCookie decodedCookie = decodeCookie(encodedCookie);
                    if (decodedCookie != null) {
                        cookies.put(name, decodedCookie);
                    }
                }
            }
        }
    }

    protected String getCookieToken(HttpCookie cookie) {
        // Example: name sid with domain example.com gives sidexample.com; the path is not part of
        // the key, so a cookie that differs only in path replaces the stored one.
        return cookie.getName() + cookie.getDomain();
    }

    public boolean removeAll() {
        SharedPreferences.Editor prefsWriter = cookiePrefs.edit();
        prefsWriter.clear();
        prefsWriter.commit();
        cookies.clear();
        return true;
    }

    public void add(HttpCookie cookie) {
        if (cookie == null) {
            return;
        }
        String name = getCookieToken(cookie);
        SharedPreferences.Editor prefsWriter = cookiePrefs.edit();
        // An expired cookie deletes any earlier copy under the same key, which is how a
        // server-side removal takes effect.
        if (!cookie.hasExpired()) {
            cookies.put(name, cookie);
            prefsWriter.putString(COOKIE_NAME_PREFIX + name, encodeCookie(new HttpCookieParcelable(cookie)));
        } else {
            cookies.remove(name);
            prefsWriter.remove(COOKIE_NAME_PREFIX + name);
        }
        // The key list is rebuilt from the map after each change, and commit writes synchronously
        // before returning.
        prefsWriter.putString(COOKIE_NAME_STORE, TextUtils.join(",", cookies.keySet()));
        prefsWriter.commit();
    }

    public List<HttpCookie> getCookies() {
        List<HttpCookie> ret = new ArrayList<>();
        ret.addAll(this.cookies.values());
        return ret;
    }

    public boolean remove(HttpCookie cookie) {
        String name = getCookieToken(cookie);
        // Returns false without touching the preferences when the key is unknown.
        if (cookies.containsKey(name)) {
            cookies.remove(name);
            SharedPreferences.Editor prefsWriter = cookiePrefs.edit();
            if (cookiePrefs.contains(COOKIE_NAME_PREFIX + name)) {
                prefsWriter.remove(COOKIE_NAME_PREFIX + name);
            }
            prefsWriter.putString(COOKIE_NAME_STORE, TextUtils.join(",", cookies.keySet()));
            prefsWriter.commit();
            return true;
        } else {
            return false;
        }
    }

    protected String encodeCookie(HttpCookieParcelable cookie) {
        if (cookie == null) {
            return null;
        }
        return byteArrayToHexString(ParcelableUtil.marshall(cookie));
    }

    protected HttpCookie decodeCookie(String cookieString) {
        byte[] bytes = hexStringToByteArray(cookieString);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        HttpCookie cookie = ParcelableUtil.unmarshall(bytes, HttpCookieParcelable.CREATOR).getCookie();
        return cookie;
    }

    protected String byteArrayToHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte element : b) {
            // Masking turns the signed byte into 0..255; example: byte -1 becomes 255 and "ff",
            // and byte 10 becomes "a", padded to "0a", before everything is uppercased.
            int v = element & 255;
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString().toUpperCase(Locale.US);
    }

    protected byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        // Reads two hex digits per byte, so it expects an even-length string such as
        // byteArrayToHexString produces.
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }
}
