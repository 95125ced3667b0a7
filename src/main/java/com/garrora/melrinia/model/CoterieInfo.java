/*
 * Serializable record of four string fields; num is a string, so any numeric use needs parsing.
 */
package com.garrora.melrinia.model;

/**
 * 圈子实体类
 */
public class CoterieInfo extends BaseDataProvider{

	public String name;
	public String type;
	public String onpic;
	public String num;//访问量
	
	@Override
	public String toString() {
		return "CoterieInfo [onpic=" + onpic + ", name=" + name + ", num=" + num + ", type=" + type + "]";
	}
	
	
}
