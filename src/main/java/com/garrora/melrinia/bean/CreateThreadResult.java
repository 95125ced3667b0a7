/*
 * Holds the id and credit value returned when a thread is created.
 */
package com.garrora.melrinia.bean;

public class CreateThreadResult {
	public String id;
	public String credit;
}
