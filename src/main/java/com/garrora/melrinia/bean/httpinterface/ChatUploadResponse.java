/*
 * Extends InterfaceResponseBase with a single ChatUploadResInfo payload held in res.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.ChatUploadResInfo;

public class ChatUploadResponse extends InterfaceResponseBase {

	public ChatUploadResInfo res;
	
}
