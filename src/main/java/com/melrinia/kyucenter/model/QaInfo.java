package com.melrinia.kyucenter.model;

/**
 * QA问答数据类实体
*/
public class QaInfo
		extends BaseDataProvider {
	
	public String id;// string 问答ID
	public String cid;// string 位置大类
	public int dingyue;
	public String cname;// string 位置大类展示名称
	/**
	 * Counts such as comments and hits are strings; parse them before doing arithmetic.
	 */
	public String comments;// string 问答回答数
	public String title;// string 问答标题
	public String author;// string 提问用户名
	public String content;// string 问答内容
	public int coll_state;//0 无状态  1为待审核  2为已解决（表示已经采纳回答）
	public String url;// string 提问内容
	public String ctime;// string 提问时间
	public String hits;// string 点击率(浏览量)
	public int index;// 是否显示XX问答
	
	public String onpic;
	public String topimg;
	public String icon;
	public String isbook;
	public int isauth;
	public String area;
	public String intro;
	
	public String copyfrom;
	public String publish;
	public String sid;
	public String target;
	public String schname;
	public String schid;
}
