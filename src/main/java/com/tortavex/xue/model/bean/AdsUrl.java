/*
 * Serializable record of one ad page's name, image, URL, id and pid.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;

/**
 * 广告页信息 json bean
 * 
 */

public class AdsUrl implements Serializable{
	public String name;
	public String img;
	public String url;
	public String id;
	public String pid;
}
