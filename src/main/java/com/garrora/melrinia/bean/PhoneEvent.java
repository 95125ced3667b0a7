/*
 * Wraps a single phone string, supplied through its only constructor.
 */
package com.garrora.melrinia.bean;

public class PhoneEvent {
	public String phone;

	public PhoneEvent(String phone) {
		this.phone = phone;
	}
}
