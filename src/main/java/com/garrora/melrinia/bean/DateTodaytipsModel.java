package com.garrora.melrinia.bean;

import java.util.List;

/**
 * 首页日期信息 上课提示
 */
public class DateTodaytipsModel extends BaseDataProvider {

	public String id = null;	//：id
	/**
	 * type and cid are numeric codes held as strings and must be compared with equals.
	 */
	public String type = null;	//：课程类型：1：无时间的短视频课程，2: 视频课程回放，3: ES回放，4:ES直播，5:视频直播；
	public String title = null;	//：课程标题
	public String uname = null;	//：老师名称，多个用/分隔；课程为直播类型时，有值
	public String extra = null;	//：上课时间或者测试时间，格式 中午12：00；课程为直播类型时，有值
	public String cid = null;	//：大类id（1：专业课、2：英语、3：基础课、4：数学、5：政治、6：综合、7：政治词模等 ；20：英语单词）
	public String fid = null;	//：板块id（节id）
	public String pname = null;	//：板块名称
	public String schid = null;	//：上课的升学id
	public String speid = null;	//：上课的专业id
	/**
	 * pid is the grouping key in DateInfoModel.TodaytipsGroup and must not be null there.
	 */
	public String pid = null;	//：上课的专业分类id（如政治 公共课 ）
	public String icon = null;	//：上课的时间图标url
	public String url = null;	//：视频url
	
	public List<DateTodaytipsModel> lisSon = null; //分组用
}
