/*
 * Carries one advert's fields as public Strings that default to empty strings, plus a list of
 * AdvertItemEntity items. It is both Serializable and Parcelable. For Parcelable, writeToParcel
 * writes a fixed sequence of thirteen values, and the Parcel constructor, called through CREATOR,
 * reads them back in the same order.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class AdvertEntity implements Serializable, Parcelable {

    public String showType = "";
    public String id = "";
    public String link_method = "";
    public String closable = "";
    public String linkUrl = "";
    public String idea_group_id = "";
    public String idea_id = "";
    public String page_id = "";
    /**
     * Starts as an empty list rather than null.
     */
    public ArrayList<AdvertItemEntity> aieList = new ArrayList<AdvertItemEntity>();
    public int resultSize = 0;
    public String data_id = "";
    public String pos_tag = "";
    public String activity_id = "";
    public String pos_id = "";
    public String advertise_id = "";
    public int has_contact = 0;
    /**
     * A boxed Long. writeToParcel unboxes it through writeLong, so it must not be null when the
     * object is parcelled.
     */
    public Long show_date_end = 0l;

    public AdvertEntity() {
    }

    /**
     * Reads must mirror writeToParcel exactly, so a new field has to be added at the same position
     * in both. idea_group_id, idea_id, page_id and pos_id are neither written nor read here, so
     * after unparcelling they keep their empty defaults.
     */
    protected AdvertEntity(Parcel in) {
        this.showType = in.readString();
        this.id = in.readString();
        this.link_method = in.readString();
        this.closable = in.readString();
        this.linkUrl = in.readString();
        // createTypedArrayList rebuilds each item through AdvertItemEntity.CREATOR.
        this.aieList = in.createTypedArrayList(AdvertItemEntity.CREATOR);
        this.resultSize = in.readInt();
        this.data_id = in.readString();
        this.pos_tag = in.readString();
        this.activity_id = in.readString();
        this.advertise_id = in.readString();
        this.has_contact = in.readInt();
        this.show_date_end = in.readLong();
    }

    public static final Creator<AdvertEntity> CREATOR = new Creator<AdvertEntity>() {
        @Override
        public AdvertEntity createFromParcel(Parcel source) {
            return new AdvertEntity(source);
        }

        @Override
        public AdvertEntity[] newArray(int size) {
            return new AdvertEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.showType);
        dest.writeString(this.id);
        dest.writeString(this.link_method);
        dest.writeString(this.closable);
        dest.writeString(this.linkUrl);
        dest.writeTypedList(this.aieList);
        dest.writeInt(this.resultSize);
        dest.writeString(this.data_id);
        dest.writeString(this.pos_tag);
        dest.writeString(this.activity_id);
        dest.writeString(this.advertise_id);
        dest.writeInt(this.has_contact);
        dest.writeLong(this.show_date_end);
    }

    @Override
    public String toString() {
        return "AdvertEntity{" +
                "showType='" + showType + '\'' +
                ", id='" + id + '\'' +
                ", link_method='" + link_method + '\'' +
                ", closable='" + closable + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", aieList=" + aieList +
                ", resultSize=" + resultSize +
                ", data_id='" + data_id + '\'' +
                ", pos_tag='" + pos_tag + '\'' +
                ", activity_id='" + activity_id + '\'' +
                ", advertise_id='" + advertise_id + '\'' +
                ", has_contact=" + has_contact +
                ", show_date_end=" + show_date_end +
                '}';
    }
}
