/*
 * Result of creating a thread, holding the new thread id and the credit string.
 */
package com.melrinia.kyforum.model;

public class CreateThreadResult {
	public String id;
	public String credit;

}
