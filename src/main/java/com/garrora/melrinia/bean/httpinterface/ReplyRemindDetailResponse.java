/*
 * Envelope carrying a ReplyRemindDetailResResponse as res in the shared response envelope.
 */
package com.garrora.melrinia.bean.httpinterface;

public class ReplyRemindDetailResponse extends InterfaceResponseBase{
	
	public ReplyRemindDetailResResponse res;
	
}
