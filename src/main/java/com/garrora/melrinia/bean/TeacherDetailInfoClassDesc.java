/*
 * Holds a titled section with a heading text and its titled content entries.
 */
package com.garrora.melrinia.bean;

import java.util.List;

public class TeacherDetailInfoClassDesc {

	public String title;
	public String desc_title;
	public List<TeacherDetailInfoClassDescContent> list;
}
