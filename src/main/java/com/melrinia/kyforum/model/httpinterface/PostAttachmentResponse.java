/*
 * Envelope carrying a PostAttachmentDownLoadModel in res beside the status fields.
 */
package com.melrinia.kyforum.model.httpinterface;

import com.melrinia.kyforum.model.PostAttachmentDownLoadModel;

public class PostAttachmentResponse extends InterfaceResponseBase {
	public PostAttachmentDownLoadModel res;
}
