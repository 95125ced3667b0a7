/*
 * Data holder for a score line chart: arrays of x labels, y values and scores, plus rank and user
 * data.
 */
package com.melrinia.kynews.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class ScoreLineModel {

	public String[] lineX;
	public float[] lineY;
	public float[] fenshu;

	/**
	 * Arrays.toString prints the contents of each array and prints a null array as "null".
	 */
	@Override
	public String toString() {
		return "ScoreLineModel{" +
				"lineX=" + Arrays.toString(lineX) +
				", lineY=" + Arrays.toString(lineY) +
				", fenshu=" + Arrays.toString(fenshu) +
				", map=" + map +
				", rank='" + rank + '\'' +
				", userIcons=" + Arrays.toString(userIcons) +
				", users=" + users +
				'}';
	}

	public Map<String,Float>  map;

	public String rank;

	public String[] userIcons;
	public ArrayList<SchoolScoreLineUserModel> users;


}
