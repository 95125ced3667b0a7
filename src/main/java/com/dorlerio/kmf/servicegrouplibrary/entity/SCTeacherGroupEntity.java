/*
 * Holds a named group with a text introduction, an int teacherId, a picture URL and a list of
 * SCTeacherSubjectEntity, and is Parcelable so the whole object, nested entries included, can pass
 * between Android components. writeToParcel writes the five fields and the Parcel constructor
 * reads them in the same order, handing each list element to SCTeacherSubjectEntity's own
 * parceling.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SCTeacherGroupEntity implements Parcelable {
    private String name;
    private String courseIntroduction;
    private int teacherId;
    private String picUrl;
    private ArrayList<SCTeacherSubjectEntity> subjectList;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCourseIntroduction() {
        return courseIntroduction;
    }

    public void setCourseIntroduction(String courseIntroduction) {
        this.courseIntroduction = courseIntroduction;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public ArrayList<SCTeacherSubjectEntity> getSubjectList() {
        return subjectList;
    }

    public void setSubjectList(ArrayList<SCTeacherSubjectEntity> subjectList) {
        this.subjectList = subjectList;
    }

    public SCTeacherGroupEntity() {
    }

    protected SCTeacherGroupEntity(Parcel in) {
        name = in.readString();
        courseIntroduction = in.readString();
        teacherId = in.readInt();
        picUrl = in.readString();
        // createTypedArrayList rebuilds each element with SCTeacherSubjectEntity.CREATOR, pairing
        // with writeTypedList below; a null list written there comes back as null.
        subjectList = in.createTypedArrayList(SCTeacherSubjectEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(courseIntroduction);
        dest.writeInt(teacherId);
        dest.writeString(picUrl);
        // Stays last to match the constructor; each element is written by its own writeToParcel,
        // so any change to SCTeacherSubjectEntity's layout changes this parcel too.
        dest.writeTypedList(subjectList);
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel; newArray allocates
     * typed arrays.
     */
    public static final Creator<SCTeacherGroupEntity> CREATOR = new Creator<SCTeacherGroupEntity>() {
        @Override
        public SCTeacherGroupEntity createFromParcel(Parcel in) {
            return new SCTeacherGroupEntity(in);
        }

        @Override
        public SCTeacherGroupEntity[] newArray(int size) {
            return new SCTeacherGroupEntity[size];
        }
    };
}
