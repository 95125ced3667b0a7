/*
 * Serializable item with id, name, total, sid and onpic strings; toString prints all five in that
 * order.
 */
package com.garrora.melrinia.model;

/**
 * 主页栏目实体
 */
public class LanMuItem extends BaseDataProvider{

	public String id;
	public String name;
	public String total;
	public String sid;
	public String onpic;
	
	@Override
	public String toString() {
		return "LanMuItem [id=" + id + ", name=" + name + ", total=" + total + ", sid=" + sid + ", onpic=" + onpic
				+ "]";
	}

	
	
}
