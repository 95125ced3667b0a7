/*
 * Envelope carrying a single PostAttachmentDownLoadModel as res for attachment download replies.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.PostAttachmentDownLoadModel;

/**
 * 服务器获取帖子附件下载返回
 * 
 * 
 */
public class PostAttachmentResponse extends InterfaceResponseBase {

	public PostAttachmentDownLoadModel res;

}
