/*
 * Paged list of CityModel, adding the list to the inherited paging strings.
 */
package com.garrora.melrinia.model.httpinterface;

import com.garrora.melrinia.model.CityModel;

import java.util.ArrayList;

/**
 * 城市
 */
public class CityResponseList extends InterfaceResponseListBase{

	public ArrayList<CityModel> list;
	
}
