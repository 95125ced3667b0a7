/*
 * Event reporting PDF download progress and start, error and completion flags.
 */
package com.garrora.melrinia.bean;

public class DownLoadPdfProgressEvent {
	public double percent;

	public int current;	
	
	public long token;
	
	public boolean isError;
	
	public boolean isComplete;
	
	public boolean isStart;
}
