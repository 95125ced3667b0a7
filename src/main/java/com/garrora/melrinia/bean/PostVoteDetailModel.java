/*
 * Holds one option of a poll. In the sample data allvotes equals the sum of all options' votes,
 * 0+1+8+7+2=18, so the same total repeats on each option.
 */
package com.garrora.melrinia.bean;

public class PostVoteDetailModel extends BaseDataProvider {
	/***
	 * voteDetailList:[{"id":"156","name":"选项1","votes":"0","state":"1",
	 * "allvotes":18},{"id":"157","name":"选项2","votes":"1","state":"0",
	 * "allvotes":18},{"id":"158","name":"选项3","votes":"8","state":"0",
	 * "allvotes":18},{"id":"159","name":"选项4","votes":"7","state":"0",
	 * "allvotes":18},{"id":"160","name":"选项5","votes":"2","state":"0",
	 * "allvotes":18}]
	 *
	 */
	public String id;
	public String name;
	public int votes;
	public String state;
	public int allvotes;

	@Override
	public String toString() {
		return "PostVoteDetailModel{" + "id='" + id + '\'' + ", name='" + name
				+ '\'' + ", votes=" + votes + ", state='" + state + '\''
				+ ", allvotes=" + allvotes + '}';
	}
}
