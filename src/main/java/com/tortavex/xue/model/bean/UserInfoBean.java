/*
 * Serializable user profile with only string fields, two of which, schids and schnames, hold
 * comma-joined lists. The two helpers each take the first entry of one list as the default.
 */
package com.tortavex.xue.model.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 用户信息
 * 
 */
public class UserInfoBean implements Serializable {
	public String uid;
	public String uname;
	public String schid;
	public String schname;
	public String schids;
	public String schnames;
	public String preschid;
	public String preschname;
	public String proid;
	public String subids;
	public String subnames;
	public String state;
	public String subcity;
	public String cityid;
	public String icon;
	public String title;
	public String phone;
	public String email;
	public String credit;
	public String ctime;
	public String year;
	public String vip;
	public String vipeday;
	public String speid;
	public String spename;
	public String isim = "0";		//是否开通师生通 1-开通， 0-未开通

	/**
	 * Returns "" when schids is null or empty, else the text before the first comma: "12,34" gives
	 * "12", and "12" gives "12".
	 */
	public String getDefaultSchoolId() {
		if (TextUtils.isEmpty(schids)) {
			return "";
		} else {
			String[] array = schids.split(",");
			return array[0];
		}
	}
	
	/**
	 * Same rule for schnames, applied on its own without reading schids.
	 */
	public String getDefaultSchoolName() {
		if (TextUtils.isEmpty(schnames)) {
			return "";
		} else {
			String[] array = schnames.split(",");
			return array[0];
		}
	}
}
