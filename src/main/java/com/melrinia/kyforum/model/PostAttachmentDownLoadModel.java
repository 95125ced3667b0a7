/*
 * Attachment download response holding the credits charged and the download link.
 */
package com.melrinia.kyforum.model;

public class PostAttachmentDownLoadModel extends BaseDataProvider{

	/**
	 * 附件下载扣除的财富值
	 */
	public String credits;
	/**
	 * 下载路径
	 */
	public String down_link;


}
