/*
 * Describes one course for display as a Serializable bean: scalar details such as price, name and
 * time fields, plus several lists and a calendar map of related entity types. Every collection is
 * created empty at construction, and several String fields start at "0" or "", so a fresh instance
 * can be read without null checks until a setter stores null. Getters hand out the live
 * collections, so callers that add to them change this object directly. Serialization succeeds
 * only if every element type held in the lists and the map is itself Serializable.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class CourseDetailsEntity implements Serializable{
	
	/**
	 * id is the one String field with no initialiser, so it reads null until setId runs, while the
	 * int fields price, buyed_count and limit_count start at 0.
	 */
	private String id;
	//课程价格
	private int price;
	//课程名称
	private String Name;
	//Banner
	private String Banner;
	//讲师姓名
	private String teacher_name;
	//使用状态
	private String access = "0"; 
	//开始时间
	private String starttime = "0";
	//结束时间
	private String endtime = "0";
	//任务组提交开始时间
	private String task_starttime = "0";
	//任务组提交结束时间
	private String task_endtime = "0";
	//是否是子课程
	private int flag_curriculum=0;
	//任务组填写类型
	private String ref_type="5";
	//讲师列表
	private ArrayList<String> teacherList = new ArrayList<String>();
	//价格List
	private ArrayList<CourseDetailsValueEntity> valueList = new ArrayList<CourseDetailsValueEntity>();
	//视频门票List
	private ArrayList<CourseVideoOperationEntity> vidioList = new ArrayList<CourseVideoOperationEntity>();
	//资料门票List
	private ArrayList<CourseVideoOperationEntity> operationList = new ArrayList<CourseVideoOperationEntity>();
	//TimeList
	private ArrayList<CourseDetailsTimeEntity> TimeList = new ArrayList<CourseDetailsTimeEntity>();
	//我的资料
	private ArrayList<CourseDetailsItemEntity> ItemList = new ArrayList<CourseDetailsItemEntity>();
	//我的门票列表
	private ArrayList<CourseMyDetailsItemEntity> ItemMyList =  new ArrayList<CourseMyDetailsItemEntity>();
	//课程日历
	private HashMap<Long, ArrayList<CourseCalendarEntity>> CalendarMap = new HashMap<Long, ArrayList<CourseCalendarEntity>>();
	/**
	 * textListNum keeps a count as text, starting at "0"; callers must parse it to do arithmetic,
	 * and a non-numeric value would make Integer.parseInt throw NumberFormatException.
	 */
	private String textListNum="0";
	//购买数量
	private int buyed_count;	
	//剩余课程
	private int limit_count;
	//qq_group
	private String qq_group="";
	//qq_group的链接
	private String qq_group_url="";
	//微信链接
	private String weixin_url="";
	//微博链接
	private String weibo_url="";
	//微信名称
	private String weixin_name="";

	/**
	 * Returns the list held by this object, not a copy, so edits made through it persist in the
	 * entity.
	 */
	public ArrayList<String> getTeacherList() {
		return teacherList;
	}

	/**
	 * Replaces the whole list reference; passing null drops the empty-list default, and later
	 * getTeacherList calls return null.
	 */
	public void setTeacherList(ArrayList<String> teacherList) {
		this.teacherList = teacherList;
	}

	public int getFlag_curriculum() {
		return flag_curriculum;
	}

	public void setFlag_curriculum(int flag_curriculum) {
		this.flag_curriculum = flag_curriculum;
	}

	public String getQq_group() {
		return qq_group;
	}

	public void setQq_group(String qq_group) {
		this.qq_group = qq_group;
	}

	public String getQq_group_url() {
		return qq_group_url;
	}

	public void setQq_group_url(String qq_group_url) {
		this.qq_group_url = qq_group_url;
	}

	public String getWeixin_url() {
		return weixin_url;
	}

	public void setWeixin_url(String weixin_url) {
		this.weixin_url = weixin_url;
	}

	public String getWeibo_url() {
		return weibo_url;
	}

	public void setWeibo_url(String weibo_url) {
		this.weibo_url = weibo_url;
	}

	public String getWeixin_name() {
		return weixin_name;
	}

	public void setWeixin_name(String weixin_name) {
		this.weixin_name = weixin_name;
	}

	public ArrayList<CourseVideoOperationEntity> getOperationList() {
		return operationList;
	}

	public void setOperationList(ArrayList<CourseVideoOperationEntity> operationList) {
		this.operationList = operationList;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getBuyed_count() {
		return buyed_count;
	}

	public String getTextListNum() {
		return textListNum;
	}

	public ArrayList<CourseDetailsItemEntity> getItemList() {
		return ItemList;
	}

	/**
	 * The parameter differs from the capitalised field only in case, so the assignment reaches the
	 * field without a this qualifier.
	 */
	public void setItemList(ArrayList<CourseDetailsItemEntity> itemList) {
		ItemList = itemList;
	}

	public void setTextListNum(String textListNum) {
		this.textListNum = textListNum;
	}

	public void setBuyed_count(int buyed_count) {
		this.buyed_count = buyed_count;
	}

	public int getLimit_count() {
		return limit_count;
	}

	public void setLimit_count(int limit_count) {
		this.limit_count = limit_count;
	}

	public String getName() {
		return Name;
	}
	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getBanner() {
		return Banner;
	}

	public void setBanner(String banner) {
		Banner = banner;
	}

	public String getTeacher_name() {
		return teacher_name;
	}

	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public String getAccess() {
		return access;
	}

	public void setAccess(String access) {
		this.access = access;
	}

	/**
	 * Returns "0" on a fresh instance; the value is text and is never parsed into a time here.
	 */
	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public ArrayList<CourseDetailsValueEntity> getValueList() {
		return valueList;
	}

	public void setValueList(ArrayList<CourseDetailsValueEntity> valueList) {
		this.valueList = valueList;
	}

	public ArrayList<CourseDetailsTimeEntity> getTimeList() {
		return TimeList;
	}

	public void setTimeList(ArrayList<CourseDetailsTimeEntity> timeList) {
		TimeList = timeList;
	}

	/**
	 * The map is keyed by Long objects, so lookups must use a Long equal to the stored key: get(5)
	 * autoboxes to an Integer and returns null even when the key 5L is present, because an Integer
	 * never equals a Long.
	 */
	public HashMap<Long, ArrayList<CourseCalendarEntity>> getCalendarMap() {
		return CalendarMap;
	}

	public void setCalendarMap(HashMap<Long, ArrayList<CourseCalendarEntity>> calendarMap) {
		CalendarMap = calendarMap;
	}

	public ArrayList<CourseMyDetailsItemEntity> getItemMyList() {
		return ItemMyList;
	}

	public void setItemMyList(ArrayList<CourseMyDetailsItemEntity> itemMyList) {
		ItemMyList = itemMyList;
	}

	public String getTask_starttime() {
		return task_starttime;
	}

	public void setTask_starttime(String task_starttime) {
		this.task_starttime = task_starttime;
	}

	public String getTask_endtime() {
		return task_endtime;
	}

	public void setTask_endtime(String task_endtime) {
		this.task_endtime = task_endtime;
	}

	/**
	 * vidioList and operationList share the element type CourseVideoOperationEntity, but they are
	 * separate lists, and setting one does not affect the other.
	 */
	public ArrayList<CourseVideoOperationEntity> getVidioList() {
		return vidioList;
	}

	public void setVidioList(ArrayList<CourseVideoOperationEntity> vidioList) {
		this.vidioList = vidioList;
	}

	/**
	 * ref_type defaults to "5", not "0" like the time fields, so a fresh instance reports "5"
	 * until a setter changes it.
	 */
	public String getRef_type() {
		return ref_type;
	}

	public void setRef_type(String ref_type) {
		this.ref_type = ref_type;
	}
}
