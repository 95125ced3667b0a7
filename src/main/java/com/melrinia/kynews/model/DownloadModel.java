/*
 * Data holder for one downloadable resource: its identity, content type code, fee and price
 * strings, purchase state, links and description sections.
 */
package com.melrinia.kynews.model;

import java.util.ArrayList;

public class DownloadModel extends BaseDataProvider {

	/**
	 * aid is an int here, unlike the String ids on most other models.
	 */
	public int aid;
	public String tid;
	public String title;
	public int hits;
	/* type	1:考试大纲2: 真题 3: 复习指导4: 备考经验5: 讲义6：课本
            7: 录音8: 模拟题9: 视频10: 笔记11: 网课12: 小说/美文13: 照片*/
	public int type;
	/**
	 * feetype, isbuy and star are numeric, while the three prices are kept as strings.
	 */
	public int feetype;
	public String realprice;
	public String vipprice; //vip价格
	public String showprice;

	public String downurl;
	public String viewurl;
	public String testurl;
	public String ctime;
	public String college;  //只有真题有
	public String catalog;
	public int isbuy;
	/**
	 * Description sections as title and content pairs, the same type that DocDetail uses.
	 */
	public ArrayList<TeacherDetailInfoClassDescContent> intro;

	public String consult_url;//咨询url
	public float star;
	public String buyurl;
	public String url;

	public String img;

	/**
	 * The summary labels img as imgs and leaves out college.
	 */
	@Override
	public String toString() {
		return "DownloadModel{" +
				"aid=" + aid +
				", tid='" + tid + '\'' +
				", title='" + title + '\'' +
				", hits=" + hits +
				", type=" + type +
				", feetype=" + feetype +
				", realprice='" + realprice + '\'' +
				", vipprice='" + vipprice + '\'' +
				", showprice='" + showprice + '\'' +
				", intro=" + intro +
				", catalog='" + catalog + '\'' +
				", isbuy=" + isbuy +
				", testurl='" + testurl + '\'' +
				", viewurl='" + viewurl + '\'' +
				", downurl='" + downurl + '\'' +
				", buyurl='" + buyurl + '\'' +
				", consult_url='" + consult_url + '\'' +
				", star=" + star +
				", url='" + url + '\'' +
				", imgs='" + img + '\'' +
				", ctime='" + ctime + '\'' +
				'}';
	}
}
