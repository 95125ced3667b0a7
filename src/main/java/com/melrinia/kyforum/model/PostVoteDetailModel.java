/*
 * Serializable vote option: the id and text, the option's vote count, a state code, and the poll's
 * total votes, with both counts as ints.
 */
package com.melrinia.kyforum.model;

/**
 * 投票详情模型
 * 
 */
public class PostVoteDetailModel extends BaseDataProvider {

	// 投票项目id
	public String id;
	// 投票项目内容
	public String name;
	// 已被投 票数
	public int votes;
	// 顺序 1启用，0禁用
	public String state;
	// 总票数
	public int allvotes;

	@Override
	public String toString() {
		return "PostVoteDetailModel{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", votes=" + votes +
				", state='" + state + '\'' +
				", allvotes=" + allvotes +
				'}';
	}
}
