/*
 * Response type whose res field holds a CityResponseList of CityModel entries.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 选择考试地区列表
 */
public class CityResponse extends InterfaceResponseBase {
    public CityResponseList res ;
}
