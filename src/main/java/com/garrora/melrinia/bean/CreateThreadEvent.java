/*
 * Event carrying a thread-creation outcome, the new post id and its review status.
 */
package com.garrora.melrinia.bean;

/**
 * 创建主题帖（ForumNewActivity）完毕后向各“主题帖列表”页面发送的事件
 */
public class CreateThreadEvent {
	public boolean isCreateThread;// 成功或失败
	public String conin;// 帖子id
	public boolean isDoCheck;// 帖子是否在审核
}
