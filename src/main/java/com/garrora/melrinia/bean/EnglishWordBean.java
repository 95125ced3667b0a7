/*
 * Holds one English word with its study state and turns its text fields into titled display
 * sections. getConentInfo builds the sections in a fixed order: meaning, mnemonic (extra2),
 * extension (extra), exam example, translation, micro-lesson example (extra1). It skips any field
 * that is null or empty and uses getCourseContentInfo to pair each title with its converted text.
 */
package com.garrora.melrinia.bean;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 英语单词
 *
 */
public class EnglishWordBean extends BaseDataProvider {
	public int id;
	public int type;// 30: 学习单词; 31:测试单词;
	public String name;// 单词
	public String phonetic;// 音标
	public String meaning;// 释义；
	public String example;// 例（真题例句）,
	public String translate;// 例句翻译,
	public String extra;// 单词扩展,
	public String level;// 课程id;1：课程（上课老师讲解）；2：听力大家说；3：阅读大家说；4：长难句大家说
	public String sort;// 英语课程分类id ;7:ABCD课程大家说,对于已学和测试单元,或者听力大家说、阅读大家说、长难句大家说；50:专属词汇;
	/** 为1时,表示ABCD课程大家说的单词,无意义*/
	public String alif;// 扩展标志 : 1：ABCD课程大家说的单词;
	public String extra1;// 微课例句
	public String extra2;// 单词助记

	public int state;// 0:未学;1:已学;3:已(有调整)学 ;2:漏学
	/** 单词学习时间 */
	public String tday;
	/** 单词最后修改学习状态的时间 */
	public long utime;
	/** 首次学习的时间 */
	public long ctime;// 首次学习的时间

	public int iscoll;// 单词是否被收藏 ，1收藏，0没收藏

	/**
	 * Returns an empty list, not null, when every text field is empty.
	 */
	public ArrayList<CourseExamPointContentInfo> getConentInfo(){
		ArrayList<CourseExamPointContentInfo> list = new ArrayList<CourseExamPointContentInfo>();
		if (!TextUtils.isEmpty(meaning)) {
			// The pattern matches escaped sequences (a backslash character followed by r or n),
			// not real line breaks. The pair \r\n is tried first and becomes one <br/>, so
			// "a\r\nb" becomes "a<br/>b". \n\r gives two <br/> because the lone \n alternative
			// matches before the pair can.
			list.add(getCourseContentInfo("单词释义", meaning.replaceAll("(\\\\r\\\\n|\\\\r|\\\\n|\\\\n\\\\r)", "<br/>")));
		}
		if (!TextUtils.isEmpty(extra2)) {
			list.add(getCourseContentInfo("单词助记", extra2.replaceAll("(\\\\r\\\\n|\\\\r|\\\\n|\\\\n\\\\r)", "<br/>")));
		}
		if (!TextUtils.isEmpty(extra)) {
			list.add(getCourseContentInfo("单词扩展", extra.replaceAll("(\\\\r\\\\n|\\\\r|\\\\n|\\\\n\\\\r)", "<br/>")));
		}
		if (!TextUtils.isEmpty(example)) {
			list.add(getCourseContentInfo("真题例句", example.replaceAll("(\\\\r\\\\n|\\\\r|\\\\n|\\\\n\\\\r)", "<br/>")));
		}
		if (!TextUtils.isEmpty(translate)) {
			list.add(getCourseContentInfo("例句翻译", translate.replaceAll("(\\\\r\\\\n|\\\\r|\\\\n|\\\\n\\\\r)", "<br/>")));
		}
		if (!TextUtils.isEmpty(extra1)) {
			list.add(getCourseContentInfo("微课例句", extra1.replaceAll("(\\\\r\\\\n|\\\\r|\\\\n|\\\\n\\\\r)", "<br/>")));
		}
		return list;
	}
	/**
	 * Wraps a title and already-converted text in a new content info object for display.
	 */
	public CourseExamPointContentInfo getCourseContentInfo(String title,String text){
		CourseExamPointContentInfo localInfo = new CourseExamPointContentInfo();
		localInfo.text = text;
		localInfo.title = title;
		return localInfo;
	}

	@Override
	public String toString() {
		return "EnglishWordBean{" +
				"id=" + id +
				", type=" + type +
				", name='" + name + '\'' +
				", phonetic='" + phonetic + '\'' +
				", meaning='" + meaning + '\'' +
				", example='" + example + '\'' +
				", translate='" + translate + '\'' +
				", extra='" + extra + '\'' +
				", level='" + level + '\'' +
				", sort='" + sort + '\'' +
				", alif='" + alif + '\'' +
				", extra1='" + extra1 + '\'' +
				", extra2='" + extra2 + '\'' +
				", state=" + state +
				", tday='" + tday + '\'' +
				", utime='" + utime + '\'' +
				", ctime='" + ctime + '\'' +
				", iscoll=" + iscoll +
				'}';
	}
}
