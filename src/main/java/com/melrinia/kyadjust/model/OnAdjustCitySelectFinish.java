/*
 * Plain result object, not Serializable, that carries the chosen areas when area selection ends.
 */
package com.melrinia.kyadjust.model;

import java.util.ArrayList;

/**
 * 选择地区结束，返回结果
 */
public class OnAdjustCitySelectFinish {
	public ArrayList<CityModel> selectModels;
}
