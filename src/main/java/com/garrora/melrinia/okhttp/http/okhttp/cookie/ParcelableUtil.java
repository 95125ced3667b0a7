/*
 * Turns a Parcelable into raw bytes through a pooled Parcel and rebuilds it from those bytes with
 * a given creator.
 */
package com.garrora.melrinia.okhttp.http.okhttp.cookie;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Parcelable to bytes and back.
 */
public class ParcelableUtil {

    public static byte[] marshall(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            parcelable.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            // Recycled in finally, so the parcel goes back to the pool even if writing throws.
            parcel.recycle();
        }
    }

    public static <T> T unmarshall(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end; rewinding lets the creator read from the
            // first field.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
