package com.garrora.melrinia.bean;

import java.util.ArrayList;

/**
 * 试题解析,可以是视频讲解，等层次类的数据。 这里是：答题结束后的“点击查看所有答案详解”，每一个试题对应的解析 参数中的“content”
 * 
 */
public class ExplainModel extends BaseDataProvider{
	/**题ID**/
	public String qid;
	/**内容项  （“content”：  [
			{
			"type":"txt",//项目类型：txt：文字,img：图片,pvideo：专业的视频（带封面、标题）
			"content":"<p>内容，如果是图片，就是图片路径</p>",//内容
			"uniqid":"xxxxx",//视频的id字串
			"uniqidcc":"xxx", //cc视频的id
			"title":"视频标题",
			"pvupapi":"/api/getpapers",//(打开前处理的接口，例如：pvupapi中题类型为train:代表训练当前题)
			"pvuqid":"1234556"，//pvupapi中的题id(单个)
			"pvuparam":{}//pvupapi中的带的参数
				}
		]）**/
	public ArrayList<PicTextBaseModel> appcontent;
	/**日期**/
	public String time = "";
	/**
	 * time defaults to "", while these fields start null. Each appcontent item is told apart by
	 * its "type" value.
	 */
	public String content;
	public String ctime;
	public String video_extra;
	public String uniqid;
	public String vip;
}
