/*
 * Payload of the home-screen response. It holds lists of tool icons, enrolled, free, public and
 * live courses, plus study-room, time-room, live-room and flag objects and a few scalar fields.
 * LearnHomeResponse carries it in res, and the adapters each bind one of its lists.
 */
package com.melrinia.kylearn.model;

import java.util.ArrayList;

public class LearnHomeModel {
    //图标
    public ArrayList<LearnHomeTools> icon;
    //我学的课程
    public ArrayList<LearnHomeInCourse> in_course;
    //免费课程
    public ArrayList<LearnHomeFreeCourse> free_course;
    //公开课
    public ArrayList<LearnHomeOpenCourse> public_course;
    //自习室
    public LearnHomeRoomInfo              study_room_info;
    public LearnHomeTimeRoomInfo          time_room_info;
    //今天是否有课标志
    public int                            todayhave;
    //我的课程链接
    public String                         mylessonurl;
    public int                            public_course_else;
    public int                            page;

    //直播课程
    public ArrayList<MyLiveCourseBean> live_course_info;
    //直播间
    public LearnHomeLiveRoomInfo live_room_info;
    //flag
    public LearnHomeFlag flag;

    @Override
    public String toString() {
        // toString leaves out time_room_info, live_course_info and live_room_info, so printed
        // output of this object does not show them.
        return "LearnHomeModel{" +
                "flag=" + flag +
                ", icon=" + icon +
                ", in_course=" + in_course +
                ", free_course=" + free_course +
                ", public_course=" + public_course +
                ", study_room_info=" + study_room_info +
                ", todayhave=" + todayhave +
                ", mylessonurl='" + mylessonurl + '\'' +
                ", public_course_else=" + public_course_else +
                ", page=" + page +
                '}';
    }
}
