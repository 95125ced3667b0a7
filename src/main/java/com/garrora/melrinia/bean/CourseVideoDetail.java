/*
 * Holds the details of one course video. These cover its ids and text, both video uniqids, the vip
 * flag, the teacher, purchase or free status, the playback position in seconds, and an attached
 * note's url, name and size.
 */
package com.garrora.melrinia.bean;

/**
 * 课程视频详情
 */
public class CourseVideoDetail extends BaseDataProvider {
	public String id;
	public String nid;
	public String name;
	public String title;
	public String intro;
	public String img;
	public String uniqid;
	public String uniqid_cc;// CC视频的uniqid
	public String vip;
	public TeacherInfo teacher;
	public String free_video;// “2”表示可以购买（有相应资料包），“3”表示免费观看
	public String watch_state;// 当前视频学习状态
	public int watch_duration;// 当前视频播放到的秒数

	public String note_url;
	public String note_name;
	public String note_size;

	/**
	 * Builds the log text from id through vip only; the teacher, playback and note fields are not
	 * included.
	 */
	@Override
	public String toString() {
		return "CourseVideoDetail [id=" + id + ", nid=" + nid + ", name="
				+ name + ", title=" + title + ", intro=" + intro + ", img="
				+ img + ", uniqid=" + uniqid + ", vip=" + vip + "]";
	}

}
