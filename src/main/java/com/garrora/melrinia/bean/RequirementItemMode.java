/*
 * Requirement entry with school, subject and state fields as strings defaulting to "". The nested
 * teachers list stays null until assigned.
 */
package com.garrora.melrinia.bean;

public class RequirementItemMode extends BaseDataProvider {

	public String id = "";
	public String title = "";
	public String content = "";
	public String ctime = "";
	public String count = "";
	public String uid = "";
	public String uname = "";
	public String schid = "";
	public String schname = "";
	public String speid = "";
	public String spename = "";
	public String cname = "";
	public String state = "";
	public String islook = "";
	public RequirementTeacherList teachers;
}
