/*
 * Holds one analytics event as category, action and label strings, all printed by toString.
 */
package com.garrora.melrinia.bean;

/**
 * GA事件模型 <br/>
 */
public class GAEventModel extends BaseDataProvider { 
	
	public String cat;
	public String action;
	public String label;
	
	@Override
	public String toString() {
		return "GAEventModel [cat=" + cat + ", action=" + action + ", label="
				+ label + "]";
	}

	
}
