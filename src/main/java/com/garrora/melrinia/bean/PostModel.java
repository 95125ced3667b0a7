/*
 * Holds a single post (a floor) of a thread, including its content blocks. toString leaves out
 * state, vip, fname, best and icon.
 */
package com.garrora.melrinia.bean;

import java.util.ArrayList;

public class PostModel extends BaseDataProvider {
	/**
	 * Maps each query order to the string code "1", "2" or "3" through getValue.
	 */
	public enum PostQueryTypeEnum {
		NORMAL("1"), DESC("2"), MASTER("3");
		String value;

		private PostQueryTypeEnum(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

	}

	public String id;
	public String fid;
	public String tid;
	public String state;// 帖子状态
	public ThreadInfoModel.ThreadStatusEnum postModelState;// 由state得出后缓存
	public String vip;
	public String uid;
	public ArrayList<PostDetailModel> content;
	public String ctime;
	public String floor;
	public String fname;
	public String uname;
	public String best;
	public String icon;

	@Override
	public String toString() {
		return "PostModel [id=" + id + ", fid=" + fid + ", tid=" + tid
				+ ", uid=" + uid + ", uname=" + uname + ", content=" + content
				+ ", ctime=" + ctime + ", floor=" + floor + "]";
	}

}
