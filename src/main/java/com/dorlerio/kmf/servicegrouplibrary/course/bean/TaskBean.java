/*
 * Holds the data for one task as a mutable record: every field declared here is private and is
 * read or written only through its own getter and setter, which pass values through with no checks
 * or conversions. Related data sits in nested beans: a String-keyed map of StatBean in stat, a
 * UserBean in user and a TaskLiveBean in live. Some information is kept twice, such as the live
 * settings and the replay flags, and nothing here keeps the copies in step.
 */
package com.dorlerio.kmf.servicegrouplibrary.course.bean;

import java.util.List;
import java.util.Map;

/**
 * 任务
 */
public class TaskBean extends BaseEntity {

	/**
	 * id and task_id are independent fields; setting one leaves the other untouched, and either
	 * reads 0 if never set.
	 */
	private int id;

	/**
	 * 已重播
	 */
	private int have_replay;

	/**
	 * 重播地址
	 */
	private String replay_url;

	/**
	 * 存在重播
	 */
	private boolean exist_replay;

	/**
	 * 作业组id
	 */
	private int group_id;
	/**
	 * 作业组名
	 */
	private String group_name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * url and open_url are stored separately, and nothing here derives one from the other; both
	 * stay null until set.
	 */
	private String url;

	private int task_id;

	private String name;
	/**
	 * 班级id
	 */
	private String class_id;
	/**
	 * 打开图文的url地址
	 */
	private String open_url;

	/**
	 * 标记
	 */
	private int mark;

	/**
	 * Keyed by String with StatBean values; it stays null until setStat runs, so callers must
	 * null-check before iterating.
	 */
	private Map<String, StatBean> stat;

	private int type;

	private String intro;

	private int parent;

	private int version;

	private int appraise;


	private int opentime;

	private int stage_id;


	/**
	 *  功课时长
	 */
	private int tasktime;

	/**
	 * 	考试or作业 的指定作业组名
	 */
	private String comment_1;

	/**
	 * 作业指定的作业组id
	 */
	private String comment_2;

	private int course_id;

	private int index_seq;

	private int origin_id;

	private int target_id;

	/**
	 * createtime, like opentime, start_time and deadline_time, is an int, while updatetime is a
	 * String, so comparing the update time with the others needs parsing first.
	 */
	private int createtime;

	/**
	 * del_status is a plain int with no range check; an unset bean reads 0.
	 */
	private int del_status;

	/**
	 *  是否是必做的任务
	 */
	private int is_must_do;

	/**
	 *  是否是特殊任务1特殊 0非特殊
	 */
	private int is_special;


	private int start_time;

	private int task_level;

	private int tasklength;

	private String updatetime;

	private int eeo_classid;

	/**
	 * Null until setPre_task_id runs; the setter stores the caller's list reference, so later
	 * changes to that list show through getPre_task_id.
	 */
	private List<Integer> pre_task_id;

	/**
	 * 马甲id
	 */
	private int tmp_task_id;

	private int deadline_time;

	/**
	 *  练习类型 1 做题 2 读题
	 */
	private int practice_type;

	/**
	 * task_day_index, start_day_index and deadline_day_index are three independent ints; none is
	 * computed from another or from the time fields.
	 */
	private int task_day_index;

	/**
	 * 任务开始日期的差
	 */
	private int start_day_index;

	private int deadline_day_index;

	/**
	 * role, course_type, app_key and class_id also exist in TaskLiveBean; setting them here never
	 * updates the copy held in live, or the reverse.
	 */
	private String role;

	private String course_type;

	private String app_key;

	/**
	 * No default UserBean is created, so getUser() returns null until setUser runs, and chained
	 * calls such as getUser().isDone_status() then throw NullPointerException.
	 */
	private UserBean user;

	/**
	 * 直播平台 1_腾讯,2_Eeo,3_W下
	 */
	private int live_platform;

	/**
	 * Like user, live is null until setLive runs.
	 */
	private TaskLiveBean live;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the held map itself rather than a copy, so a caller's puts or removes change this
	 * bean's stat.
	 */
	public Map<String, StatBean> getStat() {
		return stat;
	}

	public void setStat(Map<String, StatBean> stat) {
		this.stat = stat;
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

	public int getParent() {
		return parent;
	}

	public void setParent(int parent) {
		this.parent = parent;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getAppraise() {
		return appraise;
	}

	public void setAppraise(int appraise) {
		this.appraise = appraise;
	}

	/**
	 * Named getClass_id rather than getClassId, so it does not clash with Object.getClass(), and
	 * JavaBeans introspection reports the property as class_id.
	 */
	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getOpen_url() {
		return open_url;
	}

	public void setOpen_url(String open_url) {
		this.open_url = open_url;
	}

	public int getOpentime() {
		return opentime;
	}

	public void setOpentime(int opentime) {
		this.opentime = opentime;
	}

	public int getStage_id() {
		return stage_id;
	}

	public void setStage_id(int stage_id) {
		this.stage_id = stage_id;
	}

	public int getTasktime() {
		return tasktime;
	}

	public void setTasktime(int tasktime) {
		this.tasktime = tasktime;
	}

	public String getComment_1() {
		return comment_1;
	}

	public void setComment_1(String comment_1) {
		this.comment_1 = comment_1;
	}

	/**
	 * comment_2 is a String while group_id is an int; no accessor converts or syncs them, so each
	 * must be set on its own.
	 */
	public String getComment_2() {
		return comment_2;
	}

	public void setComment_2(String comment_2) {
		this.comment_2 = comment_2;
	}

	public int getCourse_id() {
		return course_id;
	}

	public void setCourse_id(int course_id) {
		this.course_id = course_id;
	}

	public int getIndex_seq() {
		return index_seq;
	}

	public void setIndex_seq(int index_seq) {
		this.index_seq = index_seq;
	}

	public int getOrigin_id() {
		return origin_id;
	}

	public void setOrigin_id(int origin_id) {
		this.origin_id = origin_id;
	}

	public int getTarget_id() {
		return target_id;
	}

	public void setTarget_id(int target_id) {
		this.target_id = target_id;
	}

	public int getCreatetime() {
		return createtime;
	}

	public void setCreatetime(int createtime) {
		this.createtime = createtime;
	}

	public int getDel_status() {
		return del_status;
	}

	public void setDel_status(int del_status) {
		this.del_status = del_status;
	}

	/**
	 * is_must_do is an int rather than a boolean, so any value can be stored; an unset bean reads
	 * 0.
	 */
	public int getIs_must_do() {
		return is_must_do;
	}

	public void setIs_must_do(int is_must_do) {
		this.is_must_do = is_must_do;
	}

	public int getIs_special() {
		return is_special;
	}

	public void setIs_special(int is_special) {
		this.is_special = is_special;
	}

	public int getStart_time() {
		return start_time;
	}

	public void setStart_time(int start_time) {
		this.start_time = start_time;
	}

	public int getTask_level() {
		return task_level;
	}

	public void setTask_level(int task_level) {
		this.task_level = task_level;
	}

	public int getTasklength() {
		return tasklength;
	}

	public void setTasklength(int tasklength) {
		this.tasklength = tasklength;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public int getEeo_classid() {
		return eeo_classid;
	}

	public void setEeo_classid(int eeo_classid) {
		this.eeo_classid = eeo_classid;
	}

	public List<Integer> getPre_task_id() {
		return pre_task_id;
	}

	public void setPre_task_id(List<Integer> pre_task_id) {
		this.pre_task_id = pre_task_id;
	}

	public int getTmp_task_id() {
		return tmp_task_id;
	}

	public void setTmp_task_id(int tmp_task_id) {
		this.tmp_task_id = tmp_task_id;
	}

	public int getDeadline_time() {
		return deadline_time;
	}

	public void setDeadline_time(int deadline_time) {
		this.deadline_time = deadline_time;
	}

	public int getPractice_type() {
		return practice_type;
	}

	public void setPractice_type(int practice_type) {
		this.practice_type = practice_type;
	}

	public int getTask_day_index() {
		return task_day_index;
	}

	public void setTask_day_index(int task_day_index) {
		this.task_day_index = task_day_index;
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

	/**
	 * have_replay is an int and exist_replay a boolean; they are set separately and can disagree.
	 */
	public int getHave_replay() {
		return have_replay;
	}

	public void setHave_replay(int have_replay) {
		this.have_replay = have_replay;
	}

	public String getReplay_url() {
		return replay_url;
	}

	public void setReplay_url(String replay_url) {
		this.replay_url = replay_url;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getCourse_type() {
		return course_type;
	}

	public void setCourse_type(String course_type) {
		this.course_type = course_type;
	}

	public String getApp_key() {
		return app_key;
	}

	public void setApp_key(String app_key) {
		this.app_key = app_key;
	}

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	public int getTask_id() {
		return task_id;
	}

	public void setTask_id(int task_id) {
		this.task_id = task_id;
	}

	/**
	 * Stored as a bare int with no check against the codes listed on the field, so an unknown code
	 * passes through unchanged.
	 */
	public int getLive_platform() {
		return live_platform;
	}

	public void setLive_platform(int live_platform) {
		this.live_platform = live_platform;
	}

	/**
	 * The boolean getter uses the is prefix, so the bean property is exist_replay while the
	 * accessor is isExist_replay.
	 */
	public boolean isExist_replay() {
		return exist_replay;
	}

	public void setExist_replay(boolean exist_replay) {
		this.exist_replay = exist_replay;
	}

	public TaskLiveBean getLive() {
		return live;
	}

	public void setLive(TaskLiveBean live) {
		this.live = live;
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
}
