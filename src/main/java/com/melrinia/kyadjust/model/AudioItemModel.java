/*
 * Serializable audio entry with a play URL and fee type, plus local playing and purchased flags
 * that both start false.
 */
package com.melrinia.kyadjust.model;

public class AudioItemModel extends BaseDataProvider{
	public String cid;
	public String name;
	public String pic;
	public int timers;
	public String playurl;
	public int feetype;
	public boolean isPlaying = false;
	public boolean isAlreadyBuy = false;
}
