/*
 * Holds a single isLoginok flag, false unless its creator sets it.
 */
package com.garrora.melrinia.bean;

public class OnHuanXinLoginOkEvent {
	
	public boolean isLoginok = false;
	
}
