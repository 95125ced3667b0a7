/*
 * Connects OkHttp's cookie callbacks to a PersistentCookieStore of java.net.HttpCookie objects.
 * Saving converts each OkHttp Cookie to an HttpCookie. Loading converts the stored cookies back
 * and keeps only those that match the request url.
 */
package com.daldaza.http.okhttp.cookie;

import android.text.TextUtils;

import com.garrora.melrinia.okhttp.http.okhttp.cookie.PersistentCookieStore;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Lets OkHttp keep its cookies in a PersistentCookieStore: cookies a response sets are saved, and
 * a request carries the stored cookies that match its url.
 */
public class CookieJarAdapter implements CookieJar {
    private final PersistentCookieStore cookieStore;

    public CookieJarAdapter(PersistentCookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            HttpCookie httpCookie = new HttpCookie(cookie.name(), cookie.value());
            httpCookie.setDomain(cookie.domain());
            httpCookie.setPath(cookie.path());
            httpCookie.setSecure(cookie.secure());
            if (cookie.persistent()) {
                // Seconds left, truncated and floored at zero: expiry 90.7 s ahead gives 90, and a
                // past expiry gives 0. Session cookies skip this and keep HttpCookie's default max
                // age of -1.
                httpCookie.setMaxAge(Math.max(0, (cookie.expiresAt() - System.currentTimeMillis()) / 1000));
            }
            cookieStore.add(httpCookie);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (HttpCookie httpCookie : cookieStore.getCookies()) {
            if (TextUtils.isEmpty(httpCookie.getName()) || httpCookie.hasExpired()) {
                continue;
            }
            String domain = httpCookie.getDomain();
            // A cookie with no domain is tied to the request's own host. A leading dot is dropped,
            // so .example.com becomes example.com, the bare host OkHttp's builder takes.
            if (TextUtils.isEmpty(domain)) {
                domain = url.host();
            } else if (domain.startsWith(".")) {
                domain = domain.substring(1);
            }
            try {
                Cookie.Builder builder = new Cookie.Builder()
                        .name(httpCookie.getName())
                        .value(httpCookie.getValue() == null ? "" : httpCookie.getValue())
                        .domain(domain)
                        .path(TextUtils.isEmpty(httpCookie.getPath()) ? "/" : httpCookie.getPath());
                if (httpCookie.getSecure()) {
                    builder.secure();
                }
                // The builder throws IllegalArgumentException for a part it rejects. That cookie
                // is left out and the rest still load.
                Cookie cookie = builder.build();
                if (cookie.matches(url)) {
                    result.add(cookie);
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        return result;
    }
}
