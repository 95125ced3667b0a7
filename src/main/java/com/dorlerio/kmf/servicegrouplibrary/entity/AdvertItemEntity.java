/*
 * Holds four String values, t, w, h and s, each defaulting to an empty string. writeToParcel
 * writes them in the order t, w, h, s, and the Parcel constructor, called through CREATOR, reads
 * them back in that same order.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AdvertItemEntity implements Serializable, Parcelable {

    public String t = "";
    public String w = "";
    public String h = "";
    public String s = "";

    public AdvertItemEntity() {
    }

    /**
     * The order must match writeToParcel. Because all four fields are Strings, swapping two reads
     * would silently swap their values.
     */
    protected AdvertItemEntity(Parcel in) {
        this.t = in.readString();
        this.w = in.readString();
        this.h = in.readString();
        this.s = in.readString();
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * AdvertEntity's createTypedArrayList uses this to rebuild each item of its list.
     */
    public static final Creator<AdvertItemEntity> CREATOR = new Creator<AdvertItemEntity>() {
        @Override
        public AdvertItemEntity createFromParcel(Parcel source) {
            return new AdvertItemEntity(source);
        }

        @Override
        public AdvertItemEntity[] newArray(int size) {
            return new AdvertItemEntity[size];
        }
    };

    /**
     * A null field is written as a null string and reads back as null, not as the empty default.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.t);
        dest.writeString(this.w);
        dest.writeString(this.h);
        dest.writeString(this.s);
    }

    @Override
    public String toString() {
        return "AdvertItemEntity{" +
                "t='" + t + '\'' +
                ", w='" + w + '\'' +
                ", h='" + h + '\'' +
                ", s='" + s + '\'' +
                '}';
    }
}
