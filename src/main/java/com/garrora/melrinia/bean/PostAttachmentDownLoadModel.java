package com.garrora.melrinia.bean;

/**
 * @Description : 帖子附件模型
 */
public class PostAttachmentDownLoadModel extends BaseDataProvider {
	
	//下载的链接
	public String down_link;
	//积分
	public String credits;
}
