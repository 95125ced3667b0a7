/*
 * Serializable adjustment criteria: a school type with the chosen majors and areas.
 */
package com.melrinia.kyadjust.model;

import java.util.ArrayList;

public class AdjustInfoIntent extends BaseDataProvider {
	public int schtype;
	//专业
	public ArrayList<MajorModel> spe;
	//地区
	public ArrayList<CityModel> area;
}
