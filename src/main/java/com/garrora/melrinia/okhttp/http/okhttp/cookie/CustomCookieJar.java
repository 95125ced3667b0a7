/*
 * Bridges OkHttp's cookie handling to a PersistentCookieStore of java.net.HttpCookie objects.
 * saveFromResponse converts each response cookie to an HttpCookie, stores it, and reports any that
 * arrived already expired to an optional listener. loadForRequest converts stored cookies back,
 * keeps the unexpired ones that match the request URL, and always appends two auth cookies
 * carrying the login token. The two private converters are the only link between the cookie types,
 * so expiry and domain handling lives there.
 */
package com.garrora.melrinia.okhttp.http.okhttp.cookie;

import android.text.TextUtils;

import com.melrinia.kybaseapp.ArouterTurn;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CustomCookieJar implements CookieJar {
    /**
     * Receives, at most once per response, the batch of cookies that arrived already expired and
     * were therefore dropped from the store.
     */
    public interface OnSomeCookieStatusChange {
        void onCookieDeleteOrExpired(ArrayList<HttpCookie> cookie);
    }

    /**
     * May be null; both OkHttp callbacks then skip the store, but loadForRequest still adds the
     * auth cookies.
     */
    private final PersistentCookieStore cookieStore;
    private OnSomeCookieStatusChange mOnSomeCookieStatusChange;

    public void setOnSomeCookieStatusChange(OnSomeCookieStatusChange mOnSomeCookieStatusChange) {
        this.mOnSomeCookieStatusChange = mOnSomeCookieStatusChange;
    }

    public CustomCookieJar(PersistentCookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        ArrayList<HttpCookie> cookieExpiredOrDeletes = new ArrayList<>();
        if (cookieStore != null && cookies != null) {
            for (Cookie cookie : cookies) {
                HttpCookie httpCookie = CookieToJavaNet(cookie);
                if (httpCookie != null) {
                    cookieStore.add(httpCookie);
                    // add() removes an expired cookie instead of storing it, so here it is only
                    // collected for the listener.
                    if (httpCookie.hasExpired()) {
                        // 记录即将删除和过期的cookie信息
                        cookieExpiredOrDeletes.add(httpCookie);
                    }
                }
            }
        }

        // The listener is called only when at least one cookie expired, so it never receives an
        // empty list.
        if (cookieExpiredOrDeletes.size() > 0) {
            if (this.mOnSomeCookieStatusChange != null) {
                this.mOnSomeCookieStatusChange.onCookieDeleteOrExpired(cookieExpiredOrDeletes);
            }
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> ret = new ArrayList<>();
        if (cookieStore != null && cookieStore.getCookies() != null) {
            for (HttpCookie httpCookie : cookieStore.getCookies()) {
                Cookie cookie = javaNetToCookie(httpCookie);
                // Expiry is tested on the stored HttpCookie because javaNetToCookie does not copy
                // it into the OkHttp cookie.
                if (cookie != null && !httpCookie.hasExpired() && cookie.matches(url)) {
                    ret.add(cookie);
                }
            }
        }
        // Both auth cookies carry the account token; the first is built before the builder takes the second name
        Cookie.Builder builder = new Cookie.Builder();
        // No path or expiry is set, so each auth cookie is a session cookie for the request host
        // only, added whatever the store holds.
        builder.hostOnlyDomain(url.host()).name(ArouterTurn.getAppService().getKYBAuthCookieName()).value(ArouterTurn.getLoginService().getTalAccToken());
        ret.add(builder.build());
        builder.hostOnlyDomain(url.host()).name(ArouterTurn.getAppService().getQZBAuthCookieName()).value(ArouterTurn.getLoginService().getTalAccToken());
        ret.add(builder.build());
        return ret;
    }

    private HttpCookie CookieToJavaNet(Cookie cookie) {
        if (cookie == null) {
            return null;
        }
        HttpCookie ret = null;
        try {
            // A name that HttpCookie rejects throws here; the exception is swallowed and null is
            // returned, which saveFromResponse skips.
            ret = new HttpCookie(cookie.name(), cookie.name());
            ret.setValue(cookie.value());
            ret.setDomain(cookie.domain());
            ret.setPath(cookie.path());
            // okhttp keeps an absolute timestamp in millis, HttpCookie a max-age in seconds
            long expires = cookie.expiresAt();
            if (expires > 0) {
                expires = cookie.expiresAt() - System.currentTimeMillis();
            }
            // a lifetime already over (okhttp gives Long.MIN_VALUE for Max-Age=0) is max-age 0: expired
            expires = expires > 0 ? expires / 1000 : 0;
            ret.setMaxAge(expires);
            ret.setSecure(cookie.secure());
        } catch (Exception ignored) {
        }
        return ret;
    }

    public Cookie javaNetToCookie(HttpCookie cookie) {
        if (cookie == null) {
            return null;
        }
        Cookie ret = null;
        try {
            // A cookie with an empty name or value is not converted and comes back as null.
            if (!TextUtils.isEmpty(cookie.getName()) && !TextUtils.isEmpty(cookie.getValue())) {
                Cookie.Builder builder = new Cookie.Builder();
                builder.name(cookie.getName()).value(cookie.getValue());

                if (!TextUtils.isEmpty(cookie.getPath())) {
                    builder.path(cookie.getPath());
                }

                String domain = cookie.getDomain();
                // The leading dot is stripped so the builder gets a plain host; the cookie still
                // matches subdomains because domain() is used rather than hostOnlyDomain().
                if (!TextUtils.isEmpty(domain) && domain.startsWith(".")) {
                    domain = domain.substring(1);
                }
                builder.domain(domain);
                if (cookie.getSecure()) {
                    builder.secure();
                }
                ret = builder.build();
            }
        } catch (Exception e) {
            // Any exception from the builder is printed and leaves the result null, so
            // loadForRequest skips that cookie.
            e.printStackTrace();
        }
        return ret;
    }
}
