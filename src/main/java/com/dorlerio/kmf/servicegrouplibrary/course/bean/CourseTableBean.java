/*
 * Represents one row of a course timetable list shown through a multi-type list adapter.
 * getItemType returns the type field, which picks the row kind among the live lesson, stage
 * divider, video lesson and review constants below. Besides display data such as title, stage,
 * times and completion flags, the row carries the values needed to open a live lesson. It is
 * Parcelable so it can be passed between Android components. writeToParcel and the Parcel
 * constructor handle the same 24 fields in the same order, and that shared order is what makes the
 * round trip work.
 */
package com.dorlerio.kmf.servicegrouplibrary.course.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity;

/**
 * 课程表实体类
 */
public class CourseTableBean implements MultiItemEntity , Parcelable {

    /**
     * The values are not contiguous (0, 1, 3, 6), so an adapter must map them explicitly rather
     * than use them as indexes into a four-slot array.
     */
    public static final int COURSE_TABLE_ITEM_LIVE = 0;//直播课
    public static final int COURSE_TABLE_ITEM_STAGE = 1;//阶段分割线
    public static final int COURSE_TABLE_ITEM_VIDEO = 3;//视频课
    public static final int COURSE_TABLE_ITEM_REVIEW = 6;//复习

    private String stage;
    private int id;
    private String title;
    /**
     * Defaults to 1, the stage divider value, so a bean made with the no-arg constructor and never
     * given a type is shown as a divider row.
     */
    private int type = 1;
    private int during_time;//视频课 时长
    private int watch_time;//视频课 观看时长
    private int is_done;// 1 已完成，0 未完成  视频课 结果页
    private int is_must_do;// 视频课 判断是否必做
    private String intro;//课程简介
    /**
     * tasktime, opentime and deadline_time are longs holding timestamps in seconds per their
     * notes; multiply by 1000 before passing them to millisecond APIs such as Date.
     */
    private long tasktime;//上课时间 时间戳 秒 视频课 结果页
    private long opentime;//上课时间 时间戳 秒 直播卡片
    private int tasklength;//课程长度
    private long deadline_time;//课程 结束时间 时间戳 秒 直播卡片
    private int is_open;
    private int have_replay;
    private int practice_type;
    private String date;
    private String role;	// =>拥有者角色。 teacher:老师, admin:教务

    // 直播课 点击信息
    private String course_type;// 课程时期，有效值：pre: 预复习, formal:正常课。即上课前or上课后。
    private String app_key;	// 云中枢app_key
    private int group_id;	// 云中枢homecast会话id
    private String group_name;	// 云中枢homecast会话名称
    private String class_id;//直播的  拓课云课堂id
    /**
     * Starts at 0, but a bean read from a Parcel takes whatever value was written, so this default
     * only applies to freshly constructed instances.
     */
    private int new_class_type = 0; // 0普通课   1重修课

    public int getPractice_type() {
        return practice_type;
    }

    public void setPractice_type(int practice_type) {
        this.practice_type = practice_type;
    }

    /**
     * Returns the raw type with no check that it is one of the four constants, so any other value
     * reaches the adapter unchanged.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public long getOpentime() {
        return opentime;
    }

    public void setOpentime(long opentime) {
        this.opentime = opentime;
    }

    public int getTasklength() {
        return tasklength;
    }

    public void setTasklength(int tasklength) {
        this.tasklength = tasklength;
    }

    public long getDeadline_time() {
        return deadline_time;
    }

    public void setDeadline_time(long deadline_time) {
        this.deadline_time = deadline_time;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDuring_time() {
        return during_time;
    }

    public void setDuring_time(int during_time) {
        this.during_time = during_time;
    }

    public int getWatch_time() {
        return watch_time;
    }

    public void setWatch_time(int watch_time) {
        this.watch_time = watch_time;
    }

    public int getIs_done() {
        return is_done;
    }

    public void setIs_done(int is_done) {
        this.is_done = is_done;
    }

    public long getTasktime() {
        return tasktime;
    }

    public void setTasktime(long tasktime) {
        this.tasktime = tasktime;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getHave_replay() {
        return have_replay;
    }

    public void setHave_replay(int have_replay) {
        this.have_replay = have_replay;
    }

    public int getIs_must_do() {
        return is_must_do;
    }

    public void setIs_must_do(int is_must_do) {
        this.is_must_do = is_must_do;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getCourse_type() {
        return course_type;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public int getNew_class_type() {
        return new_class_type;
    }

    public void setNew_class_type(int new_class_type) {
        this.new_class_type = new_class_type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stage);
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.date);
        dest.writeInt(this.type);
        dest.writeInt(this.during_time);
        dest.writeInt(this.watch_time);
        dest.writeInt(this.is_done);
        dest.writeInt(this.is_must_do);
        dest.writeString(this.intro);
        dest.writeLong(this.tasktime);
        dest.writeLong(this.opentime);
        dest.writeInt(this.tasklength);
        dest.writeLong(this.deadline_time);
        dest.writeInt(this.is_open);
        dest.writeInt(this.have_replay);
        dest.writeInt(this.practice_type);
        dest.writeString(this.role);
        dest.writeString(this.course_type);
        dest.writeString(this.app_key);
        dest.writeInt(this.group_id);
        dest.writeString(this.group_name);
        dest.writeString(this.class_id);
        dest.writeInt(this.new_class_type);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CourseTableBean() {
    }

    /**
     * Reads must mirror writeToParcel exactly, type for type and in order; reading an int where a
     * long was written shifts every value that follows.
     */
    protected CourseTableBean(Parcel in) {
        this.stage = in.readString();
        this.id = in.readInt();
        this.title = in.readString();
        this.date = in.readString();
        this.type = in.readInt();
        this.during_time = in.readInt();
        this.watch_time = in.readInt();
        this.is_done = in.readInt();
        this.is_must_do = in.readInt();
        this.intro = in.readString();
        this.tasktime = in.readLong();
        this.opentime = in.readLong();
        this.tasklength = in.readInt();
        this.deadline_time = in.readLong();
        this.is_open = in.readInt();
        this.have_replay = in.readInt();
        this.practice_type = in.readInt();
        this.role = in.readString();
        this.course_type = in.readString();
        this.app_key = in.readString();
        this.group_id = in.readInt();
        this.group_name = in.readString();
        this.class_id = in.readString();
        this.new_class_type = in.readInt();
    }

    /**
     * Android uses this Creator to rebuild instances: createFromParcel delegates to the protected
     * constructor, and newArray only allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<CourseTableBean> CREATOR = new Parcelable.Creator<CourseTableBean>() {
        @Override
        public CourseTableBean createFromParcel(Parcel source) {
            return new CourseTableBean(source);
        }

        @Override
        public CourseTableBean[] newArray(int size) {
            return new CourseTableBean[size];
        }
    };
}
