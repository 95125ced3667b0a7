/*
 * Describes one stage of a course: its id, name, type and intro, the owning course and origin ids,
 * and start, end and deadline times as longs. It also keeps the matching day indexes as ints and
 * record bookkeeping such as creation, update, creator and deletion status. There is no logic, and
 * CourseTableEntity holds a list of these. Only the implicit no-arg constructor exists, so ints
 * and longs start at 0 and Strings at null until setters run.
 */
package com.dorlerio.kmf.servicegrouplibrary.course.bean;

/**
 * 阶段信息实体
 */
public class StageBean {

    private int id;
    private String name;
    /**
     * Nothing here rejects values outside the four listed, so code that switches on type needs a
     * default branch.
     */
    private int type; //3 直播阶段  2 复习阶段  1 学习阶段 0自主模考
    private String intro;
    /**
     * Each time field (start, end, deadline) has a parallel int day index. The class does not keep
     * a pair consistent, so setting one leaves the other as it was.
     */
    private long end_time;
    private int course_id;
    private int origin_id;
    private long created_at;
    private int del_status;
    private long start_time;
    private long updated_at;
    private int creator_pid;
    private long deadline_time;
    private int end_day_index;
    private int start_day_index;
    private int deadline_day_index;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public int getOrigin_id() {
        return origin_id;
    }

    public void setOrigin_id(int origin_id) {
        this.origin_id = origin_id;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public int getDel_status() {
        return del_status;
    }

    public void setDel_status(int del_status) {
        this.del_status = del_status;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    public int getCreator_pid() {
        return creator_pid;
    }

    public void setCreator_pid(int creator_pid) {
        this.creator_pid = creator_pid;
    }

    public long getDeadline_time() {
        return deadline_time;
    }

    public void setDeadline_time(long deadline_time) {
        this.deadline_time = deadline_time;
    }

    public int getEnd_day_index() {
        return end_day_index;
    }

    public void setEnd_day_index(int end_day_index) {
        this.end_day_index = end_day_index;
    }

    public int getStart_day_index() {
        return start_day_index;
    }

    public void setStart_day_index(int start_day_index) {
        this.start_day_index = start_day_index;
    }

    public int getDeadline_day_index() {
        return deadline_day_index;
    }

    public void setDeadline_day_index(int deadline_day_index) {
        this.deadline_day_index = deadline_day_index;
    }
}
