/*
 * Holds one daily broadcast item for the home page, with every field kept as a string.
 */
package com.garrora.melrinia.bean;

public class HomeDayBroadcastModel extends BaseDataProvider {

	/**
	 * Each field starts as an empty string, so a field that is never assigned reads as "" rather
	 * than null.
	 */
	public String ctime="";//创建时间
	public String date_title="";//	string 公告标题
	public String current_year="";//	       string   考研数据返回年份。
	public String exam_stage="";//		考研阶段时间
	public String exam_exp_pic="";//	网校滚动实景图片地址.
	public String days="";//	               考研剩余天数.
	public String today_prompt="";//	       今天应完成什么. 每日播报内容提示语
	public String likes="";
	public String stage="";//          考研阶段
	/**
	 * current_year is the only field left out of this output.
	 */
	@Override
	public String toString() {
		return "HomeDayBroadcastModel [ctime=" + ctime + ", date_title="
				+ date_title + ", exam_stage=" + exam_stage + ", exam_exp_pic="
				+ exam_exp_pic + ", days=" + days + ", today_prompt="
				+ today_prompt + ", likes=" + likes + ", stage=" + stage + "]";
	}
}
