/*
 * Search group made of a title and its list of majors.
 */
package com.garrora.melrinia.bean;

import java.util.ArrayList;

public class MajorSearchModel {

	public String title;

	public ArrayList<MajorModel> majors;

}
