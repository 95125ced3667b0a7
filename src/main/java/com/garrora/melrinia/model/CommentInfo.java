/*
 * Serializable comment record; besides its string fields it nests a full NewsInfo, so toString
 * prints the whole article after the comment fields.
 */
package com.garrora.melrinia.model;

/**
 * 评论实体类
 */
public class CommentInfo extends BaseDataProvider{

	public String id;
	public String uid;
	public String aid;
	public String uname;//评论人
	public String content;//评论内容
	public String tops;//赞
	public String ctime;//评论时间
	/**
	 * When this is not filled, toString prints artinfo=null.
	 */
	public NewsInfo artinfo;//文章详情
	
	@Override
	public String toString() {
		return "CommentInfo [id=" + id + ", uid=" + uid + ", aid=" + aid + ", uname=" + uname + ", content=" + content + ", tops=" + tops + ", ctime=" + ctime 
				+ ", artinfo=" + artinfo + "]";
	}
	
	
	
}
