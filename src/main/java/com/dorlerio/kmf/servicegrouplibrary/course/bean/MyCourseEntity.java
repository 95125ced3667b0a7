/*
 * Describes one entry in a "my courses" list: course identity, validity times, a delay window,
 * status text and a teacher list. getItemType turns showStatus, the delay window and status_ing
 * into one of the row types the list adapter uses. It does this by calling checkIsDelay, which
 * reads the current clock, so the same instance can change type over time. writeToParcel and the
 * Parcel constructor must keep the same field order, with teacherList handled last.
 */
package com.dorlerio.kmf.servicegrouplibrary.course.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity;

import java.util.List;

/**
 * 我的课程
 */
public class MyCourseEntity implements MultiItemEntity, Parcelable {
    /**
     * The values are 0, 1 and 3; 0 and 1 match the documented values of status_ing, which
     * getItemType returns directly in its fall-through case.
     */
    public static final int COURSE_ITEM_EXPIRED = 0;
    public static final int COURSE_ITEM_UNDERWAY = 1;
    public static final int COURSE_ITEM_END = 3;
    private int id;
    private String name;
    private String alias;
    private String parent_name;
    private long begintime;
    private long endtime;
    private int effective_day;
    /**
     * getItemType compares this field with exact Chinese literals, so the status text must match
     * character for character to select the end or expired branches.
     */
    private String showStatus;// "退课中", "进行中" , "已过期"
    private long delay_starttime;// 延期时间 开始
    private long delay_endtime;// 延期时间 结束
    private int status_ing;// 课程号是否在线学习 --跳转 0 不能 和  1 能 视频课程表
    private int status_delay;// 是否延期　0　非延期　1　延期
    private int version;
    private int ref_type;// 2：项目制
    private List<CourseTeacherInformationEntity> teacherList;// 老师列表

    public MyCourseEntity() {
    }

    protected MyCourseEntity(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.alias = in.readString();
        this.parent_name = in.readString();
        this.begintime = in.readLong();
        this.endtime = in.readLong();
        this.effective_day = in.readInt();
        this.showStatus = in.readString();
        this.delay_starttime = in.readLong();
        this.delay_endtime = in.readLong();
        this.status_ing = in.readInt();
        this.status_delay = in.readInt();
        this.version = in.readInt();
        this.ref_type = in.readInt();
        // readArrayList uses this class's loader to rebuild the list elements and returns a raw
        // ArrayList, assigned here unchecked. It must stay the last read because writeList is the
        // last write.
        teacherList = in.readArrayList(getClass().getClassLoader());
    }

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

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public long getBegintime() {
        return begintime;
    }

    public void setBegintime(long begintime) {
        this.begintime = begintime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public long getDelay_starttime() {
        return delay_starttime;
    }

    public void setDelay_starttime(long delay_starttime) {
        this.delay_starttime = delay_starttime;
    }

    public long getDelay_endtime() {
        return delay_endtime;
    }

    public void setDelay_endtime(long delay_endtime) {
        this.delay_endtime = delay_endtime;
    }

    public int getStatus_ing() {
        return status_ing;
    }

    public void setStatus_ing(int status_ing) {
        this.status_ing = status_ing;
    }

    public int getStatus_delay() {
        return status_delay;
    }

    public void setStatus_delay(int status_delay) {
        this.status_delay = status_delay;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public int getEffective_day() {
        return effective_day;
    }

    public void setEffective_day(int effective_day) {
        this.effective_day = effective_day;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getRef_type() {
        return ref_type;
    }

    public void setRef_type(int ref_type) {
        this.ref_type = ref_type;
    }

    public List<CourseTeacherInformationEntity> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<CourseTeacherInformationEntity> teacherList) {
        this.teacherList = teacherList;
    }

    @Override
    public int getItemType() {
        // Chooses the row type in three steps. "退课中" always gives COURSE_ITEM_END. "已过期" gives
        // COURSE_ITEM_END when checkIsDelay is true and COURSE_ITEM_EXPIRED otherwise. Any other
        // status, null included, returns status_ing unchanged. Example: for "已过期" with
        // status_delay 1 and a delay window of 1000 to 2000, a current time of 1500 gives 3 and a
        // current time of 2500 gives 0.
        return "退课中".equals(showStatus) ? COURSE_ITEM_END : "已过期".equals(showStatus) ? (!checkIsDelay()) ? COURSE_ITEM_EXPIRED : COURSE_ITEM_END : status_ing;
    }

    /**
     * 判断延期是否是有效状态
     */
    public boolean checkIsDelay() {
        // Any status_delay other than 0 counts as delayed and moves on to the window check; with 0
        // the clock is never read.
        if (status_delay == 0) {
            return false;
        } else {
            // Dividing by 1000 gives seconds, so the delay bounds are expected in seconds. Both
            // comparisons are strict, so at exactly delay_starttime or delay_endtime the delay
            // counts as inactive.
            long time = System.currentTimeMillis() / 1000;
            return time > delay_starttime && time < delay_endtime;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.alias);
        dest.writeString(this.parent_name);
        dest.writeLong(this.begintime);
        dest.writeLong(this.endtime);
        dest.writeInt(this.effective_day);
        dest.writeString(this.showStatus);
        dest.writeLong(this.delay_starttime);
        dest.writeLong(this.delay_endtime);
        dest.writeInt(this.status_ing);
        dest.writeInt(this.status_delay);
        dest.writeInt(this.version);
        dest.writeInt(this.ref_type);
        dest.writeList(this.teacherList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MyCourseEntity> CREATOR = new Creator<MyCourseEntity>() {
        @Override
        public MyCourseEntity createFromParcel(Parcel in) {
            return new MyCourseEntity(in);
        }

        @Override
        public MyCourseEntity[] newArray(int size) {
            return new MyCourseEntity[size];
        }
    };
}
