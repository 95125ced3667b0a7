/*
 * InterfaceResponseListBase subclass that holds its CityModel entries in the public list field.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CityModel;

import java.util.ArrayList;

/**
 * 选择考试地区列表
 */
public class CityResponseList  extends InterfaceResponseListBase {
    public ArrayList<CityModel> list ;
}
