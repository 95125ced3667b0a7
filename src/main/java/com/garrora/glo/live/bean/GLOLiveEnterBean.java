/*
 * Carries the details a caller supplies to enter a live class, with getters, setters and
 * Parcelable support so it can be passed in an Intent or Bundle. initLive requires appKey,
 * classId, userId and userName to be non-blank; the other fields are optional there. writeToParcel
 * and the Parcel constructor must keep the same field order and types.
 */
package com.garrora.glo.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GLOLiveEnterBean implements Parcelable {

    private String appKey;
    private String classId;
    private int courseType;
    private String userId;
    private String userName;
    private String headImgUrl;
    private int env;
    private int role;                   //用户角色
    private int gender;

    /**
     * Sent in each heartbeat request as a decimal string, together with role.
     */
    private int liveType;
    private int groupIds;
    private String groupName;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public int getEnv() {
        return env;
    }

    public void setEnv(int env) {
        this.env = env;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public int getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(int groupIds) {
        this.groupIds = groupIds;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the serialized layout, and the Parcel constructor reads the same sequence.
        // A new field must be added at the same position in both, or every later value is read
        // into the wrong field.
        dest.writeString(this.appKey);
        dest.writeString(this.classId);
        dest.writeInt(this.courseType);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.headImgUrl);
        dest.writeInt(this.env);
        dest.writeInt(this.role);
        dest.writeInt(this.gender);

        dest.writeInt(this.liveType);
        dest.writeInt(this.groupIds);
        dest.writeString(this.groupName);
    }

    /**
     * For callers that fill the bean through setters. Strings start null and ints 0, so initLive
     * rejects a bean whose four required strings are never set.
     */
    public GLOLiveEnterBean() {
    }

    /**
     * Reads in writeToParcel's order. Parcel.writeString accepts null and readString returns it,
     * so unset strings stay null after the round trip.
     */
    protected GLOLiveEnterBean(Parcel in) {
        this.appKey = in.readString();
        this.classId = in.readString();
        this.courseType = in.readInt();
        this.userId = in.readString();
        this.userName = in.readString();
        this.headImgUrl = in.readString();
        this.env = in.readInt();
        this.role = in.readInt();
        this.gender = in.readInt();

        this.liveType = in.readInt();
        this.groupIds = in.readInt();
        this.groupName = in.readString();
    }

    /**
     * The platform finds this field by its exact public static name when unparcelling. newArray
     * only allocates, so its slots start null.
     */
    public static final Creator<GLOLiveEnterBean> CREATOR = new Creator<GLOLiveEnterBean>() {
        @Override
        public GLOLiveEnterBean createFromParcel(Parcel source) {
            return new GLOLiveEnterBean(source);
        }

        @Override
        public GLOLiveEnterBean[] newArray(int size) {
            return new GLOLiveEnterBean[size];
        }
    };
}
