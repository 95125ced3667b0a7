/*
 * Event carrying the outcome of an attachment download: the URL, the error message, a success flag
 * and a coin count.
 */
package com.melrinia.kyforum.model;

public class DownLoadAttachmentsEvent {
	public String downLoadUrl;
	public String errorMsg;
	public boolean isSucced;
	public String numOfCoin;
}
