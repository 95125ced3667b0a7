/*
 * Serializable node of a video download tree: each item can nest children of its own type in sub.
 * Each item also carries ids, URLs, tokens, counts and an int progress. videostatus starts at 0
 * until it is set.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一个视频下载项
 * 
 */
public class VideoCacheListBean implements Serializable {
    public String id;
    public String name;
    public String type;
	public String vid;
	public String href;
	public String nodetip;//节点名称
	public String pid;//父级id
	public String pname;//父级name
	/**
	 * Children of the same type, so toString prints the whole subtree recursively.
	 */
	public List<VideoCacheListBean> sub;
	public String subid;
	public int videostatus = 0;
	public String studentctoken;
	public String subjectid;
    public String subjectName;
    public String downurl;//下载路径
    public String number;//个数

    public String ccid;
    public String genseeid;//课次id
    public String coursetoken;//对应大列表的getcoursetoken
    public String coursenumber;//课次个数
    public String sid;
    public int progress;
	/**
	 * Prints identifying fields and sub only, leaving out URLs, tokens, counts and progress.
	 */
	@Override
	public String toString() {
		return "VideoCacheListBean{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", type='" + type + '\'' +
				", vid='" + vid + '\'' +
				", subid='" + subid + '\'' +
				", href='" + href + '\'' +
				", ccid='" + ccid + '\'' +
				", sub=" + sub +
				'}';
	}
}
