/*
 * Carries a teacher between components as a Parcelable. writeToParcel and the Parcel constructor
 * handle the six fields in one fixed order, id, teacherId, name, introduce, head_pic, tags; a new
 * field must go at the same place in both, or every later field reads the wrong value. id has a
 * setter but no getter, so it only travels through the parcel.
 */
package com.dorlerio.kmf.servicegrouplibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A teacher of a live open class: ids, name, introduction, picture and tags.
 */
public class LiveTeacherInformationBean implements Parcelable {
    private int id;
    private int teacherId;
    private String name;
    private String introduce;
    private String head_pic;
    private ArrayList<String> tags;

    public LiveTeacherInformationBean() {
    }

    /**
     * Must mirror writeToParcel step for step; a null tags list comes back as null.
     */
    protected LiveTeacherInformationBean(Parcel in) {
        id = in.readInt();
        teacherId = in.readInt();
        name = in.readString();
        introduce = in.readString();
        head_pic = in.readString();
        tags = in.createStringArrayList();
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(teacherId);
        dest.writeString(name);
        dest.writeString(introduce);
        dest.writeString(head_pic);
        dest.writeStringList(tags);
    }

    /**
     * Used by Android to rebuild the bean from an Intent or Bundle; newArray serves typed arrays
     * of it.
     */
    public static final Creator<LiveTeacherInformationBean> CREATOR = new Creator<LiveTeacherInformationBean>() {
        @Override
        public LiveTeacherInformationBean createFromParcel(Parcel in) {
            return new LiveTeacherInformationBean(in);
        }

        @Override
        public LiveTeacherInformationBean[] newArray(int size) {
            return new LiveTeacherInformationBean[size];
        }
    };
}
