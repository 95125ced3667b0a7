package com.garrora.melrinia.bean;

public class HomeNoticeModel extends BaseDataProvider{

	public int reply;//非0则表示回复	[关联页面]主题详情
	public int schedu;//非0则表示订阅提醒	[关联页面]日程列表
	public int post;//	非0则表示新主题	[关联页面]版块详情
	public int newsreply;//	非0则表示新消息	[关联页面]消息详情
	/**
	 * sum is a separate field; nothing here keeps it equal to the other counts.
	 */
	public int sum;//总提醒

	@Override
	public String toString() {
		return "HomeNoticeModel{" +
				"reply=" + reply +
				", schedu=" + schedu +
				", post=" + post +
				", newsreply=" + newsreply +
				", sum=" + sum +
				'}';
	}
}
