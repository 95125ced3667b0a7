package com.garrora.melrinia.bean;

/**类型||界面 */
public class ExamClickEvent {
	public String mQid;// 题的ID

	// 0：试题（答案解析） ,1:解析,2:讨论,3:收藏,4:1收藏的,5结束答题（着重有UI变化）
	public int mType = 0;// 类型
	/**
	 * mType uses the codes listed above, and both ints default to 0.
	 */
	public int mLocation = 0;// 位置
}
