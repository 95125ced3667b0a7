/*
 * Serializable record of school and major ids and names, plus a name and phone; every field is
 * held as a String.
 */
package com.melrinia.kyadjust.model;

public class ExaminateUserInfo extends BaseDataProvider {
	public String id;
	public String schid;
	public String schname;
	public String speid;
	public String spename;
	public String isequal;
	public String issmall;
	public String uid;
	public String schsrc;
	public String name;
	public String phone;
}
