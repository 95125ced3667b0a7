/*
 * Holds labels lineX, float arrays lineY and fenshu, a rank and a string-to-float map.
 */
package com.garrora.melrinia.bean;

import java.util.Map;

/**
 * @Description : 详情分数线
 */
public class ScoreLineModel {
	
	public String[] lineX; 
	public float[] lineY;
	public float[] fenshu;
	public String rank;
	public Map<String, Float> map;
	
}
