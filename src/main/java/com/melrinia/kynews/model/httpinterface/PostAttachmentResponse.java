/*
 * Shared status fields with one PostAttachmentDownLoadModel as the res payload.
 */
package com.melrinia.kynews.model.httpinterface;

import com.melrinia.kynews.model.PostAttachmentDownLoadModel;

public class PostAttachmentResponse extends InterfaceResponseBase {
	
	public PostAttachmentDownLoadModel res;

}
