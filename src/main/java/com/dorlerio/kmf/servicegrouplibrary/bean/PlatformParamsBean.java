/*
 * Holds six string parameters for a course's live platform (key, role, live type, course type,
 * unique id and class id) and makes them a Parcelable. writeToParcel writes the six strings in
 * declaration order, and the Parcel constructor reads them back in that same order. The
 * no-argument constructor and setters let code fill the bean field by field, and
 * Course2publicLiveBean nests it in its own parcel.
 */
package com.dorlerio.kmf.servicegrouplibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PlatformParamsBean implements Parcelable {

    private String appKey;
    private String role;
    private String liveType;
    private String courseType;
    private String uniqueId;
    private String classId;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor exactly, since the six values are all
     * strings and a swap would go unnoticed at runtime. Null strings round-trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appKey);
        dest.writeString(this.role);
        dest.writeString(this.liveType);
        dest.writeString(this.courseType);
        dest.writeString(this.uniqueId);
        dest.writeString(this.classId);
    }

    public PlatformParamsBean() {
    }

    protected PlatformParamsBean(Parcel in) {
        this.appKey = in.readString();
        this.role = in.readString();
        this.liveType = in.readString();
        this.courseType = in.readString();
        this.uniqueId = in.readString();
        this.classId = in.readString();
    }

    /**
     * The framework calls createFromParcel to rebuild an instance and newArray to allocate a typed
     * array of null slots.
     */
    public static final Parcelable.Creator<PlatformParamsBean> CREATOR = new Parcelable.Creator<PlatformParamsBean>() {
        @Override
        public PlatformParamsBean createFromParcel(Parcel source) {
            return new PlatformParamsBean(source);
        }

        @Override
        public PlatformParamsBean[] newArray(int size) {
            return new PlatformParamsBean[size];
        }
    };
}
