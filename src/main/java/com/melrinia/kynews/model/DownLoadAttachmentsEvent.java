/*
 * Event payload reporting the result of an attachment download, with its error text and link.
 */
package com.melrinia.kynews.model;

public class DownLoadAttachmentsEvent {
    public boolean isSucced;
    public String errorMsg;
    public String numOfCoin;
    public String downLoadUrl;
}
