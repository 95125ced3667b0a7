/*
 * Paged UniversityModel list; each item's isSelected flag starts out false.
 */
package com.garrora.melrinia.model.httpinterface;

import com.garrora.melrinia.model.UniversityModel;

import java.util.ArrayList;

/**
 * 学校
 */
public class UniversityResponseList extends InterfaceResponseListBase{

	public ArrayList<UniversityModel> list;
	
}
