/*
 * Carries a video's title, picture address, video id, subject and platform names and ids, and
 * description. It implements Parcelable so Android can copy it between components through a
 * Parcel. writeToParcel and the Parcel constructor must handle the eight fields in the same order
 * and types.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SCSpecialVideoEntity implements Parcelable {
    private String title;
    private String imgUrl;
    private String polyId;
    private String subjectCn;
    private int subjectId;
    private String description;
    private String platformCn;
    private int platformId;

    public SCSpecialVideoEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, strings and ints alike. A
     * new field must go at the same place in both, or the values shift into the wrong fields.
     */
    protected SCSpecialVideoEntity(Parcel in) {
        title = in.readString();
        imgUrl = in.readString();
        polyId = in.readString();
        subjectCn = in.readString();
        subjectId = in.readInt();
        description = in.readString();
        platformCn = in.readString();
        platformId = in.readInt();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPolyId() {
        return polyId;
    }

    public void setPolyId(String polyId) {
        this.polyId = polyId;
    }

    /**
     * subjectCn, subjectId, platformCn and platformId have setters but no getters here, so outside
     * this class they are only carried through the parcel.
     */
    public void setSubjectCn(String subjectCn) {
        this.subjectCn = subjectCn;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPlatformCn(String platformCn) {
        this.platformCn = platformCn;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(imgUrl);
        dest.writeString(polyId);
        dest.writeString(subjectCn);
        dest.writeInt(subjectId);
        dest.writeString(description);
        dest.writeString(platformCn);
        dest.writeInt(platformId);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances; newArray
     * returns an array of nulls for the framework to fill.
     */
    public static final Creator<SCSpecialVideoEntity> CREATOR = new Creator<SCSpecialVideoEntity>() {
        @Override
        public SCSpecialVideoEntity createFromParcel(Parcel in) {
            return new SCSpecialVideoEntity(in);
        }

        @Override
        public SCSpecialVideoEntity[] newArray(int size) {
            return new SCSpecialVideoEntity[size];
        }
    };
}
