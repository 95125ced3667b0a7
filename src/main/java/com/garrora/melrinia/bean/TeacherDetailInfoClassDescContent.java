/*
 * One entry of a section description: a title with its content text.
 */
package com.garrora.melrinia.bean;

public class TeacherDetailInfoClassDescContent {

	public String title;
	public String content;
}
