/*
 * Holds one teacher's profile and lets it travel between Android components as a Parcelable: a
 * numeric id plus eight strings for names, pictures, tag, introduction, and site and subject
 * labels. writeToParcel flattens the fields in a fixed order. CREATOR rebuilds an instance through
 * the Parcel constructor, which reads them back in that same order. The no-argument constructor
 * and setters serve code that fills the bean directly, and Course2publicLiveBean nests this bean
 * inside its own parcel.
 */
package com.dorlerio.kmf.servicegrouplibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Course2TeacherBean implements Parcelable {

    private int id;
    private String name;
    private String nickname;
    private String head_pic;
    private String mobile_head_pic;
    private String teacher_tag;
    private String introduce;
    private String site_cn;
    private String subject_cn;

    public Course2TeacherBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: the int id first, then the eight strings
     * from name through subject_cn. A Parcel carries no field names, so swapping two reads would
     * silently put one field's value into another.
     */
    protected Course2TeacherBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        nickname = in.readString();
        head_pic = in.readString();
        mobile_head_pic = in.readString();
        teacher_tag = in.readString();
        introduce = in.readString();
        site_cn = in.readString();
        subject_cn = in.readString();
    }

    /**
     * The framework calls createFromParcel when unbundling an instance and newArray when it needs
     * a typed array of the given size, whose slots start as null.
     */
    public static final Creator<Course2TeacherBean> CREATOR = new Creator<Course2TeacherBean>() {
        @Override
        public Course2TeacherBean createFromParcel(Parcel in) {
            return new Course2TeacherBean(in);
        }

        @Override
        public Course2TeacherBean[] newArray(int size) {
            return new Course2TeacherBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getSite_cn() {
        return site_cn;
    }

    public void setSite_cn(String site_cn) {
        this.site_cn = site_cn;
    }

    public String getSubject_cn() {
        return subject_cn;
    }

    public void setSubject_cn(String subject_cn) {
        this.subject_cn = subject_cn;
    }


    public String getMobile_head_pic() {
        return mobile_head_pic;
    }

    public void setMobile_head_pic(String mobile_head_pic) {
        this.mobile_head_pic = mobile_head_pic;
    }

    public String getTeacher_tag() {
        return teacher_tag;
    }

    public void setTeacher_tag(String teacher_tag) {
        this.teacher_tag = teacher_tag;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added or reordered here must be mirrored at the same position in the Parcel
     * constructor. A null string is written and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(nickname);
        dest.writeString(head_pic);
        dest.writeString(mobile_head_pic);
        dest.writeString(teacher_tag);
        dest.writeString(introduce);
        dest.writeString(site_cn);
        dest.writeString(subject_cn);
    }


}
