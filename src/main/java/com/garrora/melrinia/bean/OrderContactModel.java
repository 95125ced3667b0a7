/*
 * Holds contact qq and phone strings, both empty rather than null initially.
 */
package com.garrora.melrinia.bean;

public class OrderContactModel extends BaseDataProvider{

	//QQ
	public String qq = "";
	//联系电话
	public String phone = "";
}
