/*
 * Event reporting an attachment download result, its url, error text and coin count.
 */
package com.garrora.melrinia.bean;

public class DownLoadAttachmentsEvent {
	public DownLoadAttachmentsEvent(){
		super();
	}
	
	public boolean isSucced;
	public String downLoadUrl;
	public String errorMsg;
	public String numOfCoin;
}
