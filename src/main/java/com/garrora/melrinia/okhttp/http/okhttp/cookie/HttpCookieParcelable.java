/*
 * Writes a cookie's fields to a Parcel in a fixed order and reads them back in the same order
 * through CREATOR. Max-age is written as an absolute expiry in milliseconds and turned back into
 * seconds left on reading, with -1 marking a session cookie.
 */
package com.garrora.melrinia.okhttp.http.okhttp.cookie;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.HttpCookie;

/**
 * An HttpCookie as a Parcelable, so PersistentCookieStore can keep it as bytes. The expiry is
 * kept as an absolute time, so a restored cookie expires when the original would have.
 */
public class HttpCookieParcelable implements Parcelable {
    private final HttpCookie cookie;

    public HttpCookieParcelable(HttpCookie cookie) {
        this.cookie = cookie;
    }

    protected HttpCookieParcelable(Parcel in) {
        // The reads must follow writeToParcel's order exactly; reordering either side misreads
        // every later field.
        cookie = new HttpCookie(in.readString(), in.readString());
        cookie.setDomain(in.readString());
        cookie.setPath(in.readString());
        long expiresAt = in.readLong();
        // A stored -1 skips setMaxAge and leaves HttpCookie's default of -1, a session cookie.
        if (expiresAt >= 0) {
            // Seconds left, clamped at 0 so that an expired cookie is not read back as a session
            // cookie; an expiry 90 000 ms ahead gives 90.
            cookie.setMaxAge(Math.max(0, (expiresAt - System.currentTimeMillis()) / 1000));
        }
        cookie.setSecure(in.readInt() == 1);
        cookie.setHttpOnly(in.readInt() == 1);
        cookie.setVersion(in.readInt());
        cookie.setComment(in.readString());
    }

    public HttpCookie getCookie() {
        return cookie;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cookie.getName());
        dest.writeString(cookie.getValue());
        dest.writeString(cookie.getDomain());
        dest.writeString(cookie.getPath());
        long maxAge = cookie.getMaxAge();
        // Seconds become an absolute time: max-age 3600 written at time t stores t + 3 600 000.
        dest.writeLong(maxAge < 0 ? -1 : System.currentTimeMillis() + maxAge * 1000);
        dest.writeInt(cookie.getSecure() ? 1 : 0);
        dest.writeInt(cookie.isHttpOnly() ? 1 : 0);
        dest.writeInt(cookie.getVersion());
        dest.writeString(cookie.getComment());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HttpCookieParcelable> CREATOR = new Creator<HttpCookieParcelable>() {
        @Override
        public HttpCookieParcelable createFromParcel(Parcel in) {
            return new HttpCookieParcelable(in);
        }

        @Override
        public HttpCookieParcelable[] newArray(int size) {
            return new HttpCookieParcelable[size];
        }
    };
}
