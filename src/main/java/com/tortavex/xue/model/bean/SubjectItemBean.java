/*
 * Serializable single entry: id, name, integer type and state, and a tag name.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;

/**
 * 每个单项的实体
 * 
 */
public class SubjectItemBean implements Serializable {
	public int id;
	public String name;
	public int type;
	public int state;
	public String tagname;
}
