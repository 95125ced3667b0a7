/*
 * Carries a subject and a platform with their ids, a site and a video id. It implements Parcelable
 * so Android can copy it between components, and the Parcel constructor and writeToParcel share
 * one field order.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SCTeacherSubjectEntity implements Parcelable {
    private String subject;
    private int subjectId;
    private String platform;
    private int platformId;
    private int site;
    private String videoId;

    public SCTeacherSubjectEntity() {
    }

    /**
     * The order must mirror writeToParcel: string, int, string, int, int, string. A mismatch reads
     * values into the wrong fields.
     */
    protected SCTeacherSubjectEntity(Parcel in) {
        subject = in.readString();
        subjectId = in.readInt();
        platform = in.readString();
        platformId = in.readInt();
        site = in.readInt();
        videoId = in.readString();
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * subjectId, platformId and videoId can be set but have no getters here, so they are only
     * carried through the parcel.
     */
    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subject);
        dest.writeInt(subjectId);
        dest.writeString(platform);
        dest.writeInt(platformId);
        dest.writeInt(site);
        dest.writeString(videoId);
    }

    /**
     * Android finds this field under the name CREATOR; createFromParcel delegates to the Parcel
     * constructor above.
     */
    public static final Creator<SCTeacherSubjectEntity> CREATOR = new Creator<SCTeacherSubjectEntity>() {
        @Override
        public SCTeacherSubjectEntity createFromParcel(Parcel in) {
            return new SCTeacherSubjectEntity(in);
        }

        @Override
        public SCTeacherSubjectEntity[] newArray(int size) {
            return new SCTeacherSubjectEntity[size];
        }
    };
}
