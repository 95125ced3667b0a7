/*
 * Serializable city record with an id, a pid and a name, all printed by toString.
 */
package com.garrora.melrinia.model;

public class CityModel extends BaseDataProvider{

	public String id;
	public String pid;
	public String name;
	
	@Override
	public String toString() {
		return "CityModel [id=" + id +", pid=" + pid + ", name=" + name + "]";
	}
	
	
}
