/*
 * Id and name pair; both default to empty strings.
 */
package com.garrora.melrinia.bean;

public class RemandTypeModel extends BaseDataProvider {

	public String id = "";
	public String name = "";

}
