/*
 * Data holder for one user shown beside a score line: name, avatar and time, all strings.
 */
package com.melrinia.kynews.model;

public class SchoolScoreLineUserModel {

	public String uname;
	public String icon;
	public String ctime;

	@Override
	public String toString() {
		return "SchoolScoreLineUserModel{" +
				"uname='" + uname + '\'' +
				", icon='" + icon + '\'' +
				", ctime='" + ctime + '\'' +
				'}';
	}
}
