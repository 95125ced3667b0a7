/*
 * One titled section of majors, shown as a header by MajorSearchAdapter.
 */
package com.melrinia.kyuserinfo.model;

import java.util.ArrayList;

public class MajorSearchModel {

	public String title;
	public ArrayList<MajorModel> majors;
	
}
