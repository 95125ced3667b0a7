/*
 * Holds one profile entry: title, content, time and total, with user, school, specialty and
 * category ids and names, all defaulting to empty.
 */
package com.garrora.melrinia.bean;

/**
 *人物简介
 */
public class DemandModel extends BaseDataProvider{
	public String id = "";
	public String title = "";
	public String content= "";
	public String ctime= "";
	public String total= "";
	public String uid= "";
	public String uname= "";
	public String schid= "";
	public String schname= "";
	public String speid= "";
	public String spename= "";
	public String cname= "";
	
}
