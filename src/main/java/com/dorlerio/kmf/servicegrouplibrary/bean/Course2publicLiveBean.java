/*
 * Describes one public live course and can be passed between Android components as a Parcelable.
 * It holds identifiers, title and content, numeric site, subject, teacher, status and platform
 * codes, start and end times with display strings, and reservation and viewing counts. It also
 * carries a nested teacher profile, platform parameters and a list of teacher information entries.
 * writeToParcel flattens the fields in a fixed sequence, and CREATOR rebuilds an instance through
 * the protected Parcel constructor, which consumes them in the same sequence. The nested beans are
 * flattened by their own Parcelable code, so their internal field order is kept in those classes.
 */
package com.dorlerio.kmf.servicegrouplibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Course2publicLiveBean implements Parcelable{
    private String id;
    private String gensee_id;    //直播id
    private String title;
    private String content;
    private int site;   //站点
    private int subject;
    private int teacher;
    private String stime;   //开始时间
    private String etime;   //结束时间
    private String date;
    private String stime_cn;
    private String site_cn;
    private String subject_cn;
    private int course_status;
    private int course_subject;
    private int platform;
    private int reservation; //预约人数
    private int toefl_vation_num; //托福预约人数
    private int toefl_watching_num; //托福观看人数
    /**
     * Nested beans go through writeParcelable and readParcelable, so a null value here survives
     * the round trip as null rather than failing.
     */
    private Course2TeacherBean teacherBean;
    private PlatformParamsBean platformParamsBean;
    /**
     * Written with writeTypedList and read with createTypedArrayList. Each element is flattened by
     * LiveTeacherInformationBean's own code, and a null list comes back as null rather than as an
     * empty list.
     */
    private ArrayList<LiveTeacherInformationBean> liveTeacherInformationBeans;
    /**
     * Last value in the parcel, so it can only be read after the typed list before it has been
     * fully consumed.
     */
    private String siteProductLine;

    /**
     * The read sequence mirrors writeToParcel one to one: four strings, three ints, six strings,
     * six ints, the two nested parcelables, the typed list and finally siteProductLine. Because a
     * Parcel is a flat stream, reading an int where a string was written misaligns every later
     * field.
     */
    protected Course2publicLiveBean(Parcel in) {
        id = in.readString();
        gensee_id = in.readString();
        title = in.readString();
        content = in.readString();
        site = in.readInt();
        subject = in.readInt();
        teacher = in.readInt();
        stime = in.readString();
        etime = in.readString();
        date = in.readString();
        stime_cn = in.readString();
        site_cn = in.readString();
        subject_cn = in.readString();
        course_status = in.readInt();
        course_subject = in.readInt();
        platform = in.readInt();
        reservation = in.readInt();
        toefl_vation_num = in.readInt();
        toefl_watching_num = in.readInt();
        // readParcelable needs a class loader that can resolve the concrete class recorded in the
        // stream. The nested bean's own loader is passed so that its class is found.
        teacherBean = in.readParcelable(Course2TeacherBean.class.getClassLoader());
        platformParamsBean = in.readParcelable(PlatformParamsBean.class.getClassLoader());
        liveTeacherInformationBeans = in.createTypedArrayList(LiveTeacherInformationBean.CREATOR);
        siteProductLine = in.readString();
    }

    /**
     * The framework uses createFromParcel to rebuild one course from a parcel and newArray to
     * allocate a typed array of null slots.
     */
    public static final Creator<Course2publicLiveBean> CREATOR = new Creator<Course2publicLiveBean>() {
        @Override
        public Course2publicLiveBean createFromParcel(Parcel in) {
            return new Course2publicLiveBean(in);
        }

        @Override
        public Course2publicLiveBean[] newArray(int size) {
            return new Course2publicLiveBean[size];
        }
    };

    /**
     * For code that fills the bean through setters: every reference field starts null and every
     * number starts at 0.
     */
    public Course2publicLiveBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGensee_id() {
        return gensee_id;
    }

    public void setGensee_id(String gensee_id) {
        this.gensee_id = gensee_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getTeacher() {
        return teacher;
    }

    public void setTeacher(int teacher) {
        this.teacher = teacher;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStime_cn() {
        return stime_cn;
    }

    public void setStime_cn(String stime_cn) {
        this.stime_cn = stime_cn;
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

    public int getCourse_status() {
        return course_status;
    }

    public void setCourse_status(int course_status) {
        this.course_status = course_status;
    }

    public int getCourse_subject() {
        return course_subject;
    }

    public void setCourse_subject(int course_subject) {
        this.course_subject = course_subject;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public Course2TeacherBean getTeacherBean() {
        return teacherBean;
    }

    public void setTeacherBean(Course2TeacherBean teacherBean) {
        this.teacherBean = teacherBean;
    }

    public PlatformParamsBean getPlatformParamsBean() {
        return platformParamsBean;
    }

    public void setPlatformParamsBean(PlatformParamsBean platformParamsBean) {
        this.platformParamsBean = platformParamsBean;
    }


    public int getReservation() {
        return reservation;
    }

    public void setReservation(int reservation) {
        this.reservation = reservation;
    }

    public ArrayList<LiveTeacherInformationBean> getLiveTeacherInformationBeans() {
        return liveTeacherInformationBeans;
    }

    public void setLiveTeacherInformationBeans(ArrayList<LiveTeacherInformationBean> liveTeacherInformationBeans) {
        this.liveTeacherInformationBeans = liveTeacherInformationBeans;
    }

    public String getSiteProductLine() {
        return siteProductLine;
    }

    public void setSiteProductLine(String siteProductLine) {
        this.siteProductLine = siteProductLine;
    }

    public int getToefl_vation_num() {
        return toefl_vation_num;
    }

    public void setToefl_vation_num(int toefl_vation_num) {
        this.toefl_vation_num = toefl_vation_num;
    }

    public int getToefl_watching_num() {
        return toefl_watching_num;
    }

    public void setToefl_watching_num(int toefl_watching_num) {
        this.toefl_watching_num = toefl_watching_num;
    }

    /**
     * Returns 0 because no field in this class holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * flags is forwarded to both nested writeParcelable calls, so the nested beans are written
     * under the same write context as this one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(gensee_id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(site);
        dest.writeInt(subject);
        dest.writeInt(teacher);
        dest.writeString(stime);
        dest.writeString(etime);
        dest.writeString(date);
        dest.writeString(stime_cn);
        dest.writeString(site_cn);
        dest.writeString(subject_cn);
        dest.writeInt(course_status);
        dest.writeInt(course_subject);
        dest.writeInt(platform);
        dest.writeInt(reservation);
        dest.writeInt(toefl_vation_num);
        dest.writeInt(toefl_watching_num);
        // writeParcelable records the bean's class name ahead of its fields, which lets
        // readParcelable pick the matching CREATOR when reading back.
        dest.writeParcelable(teacherBean, flags);
        dest.writeParcelable(platformParamsBean, flags);
        dest.writeTypedList(liveTeacherInformationBeans);
        dest.writeString(siteProductLine);
    }
}
