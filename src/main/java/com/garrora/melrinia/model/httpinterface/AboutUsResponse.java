/*
 * Response envelope whose res field carries the AboutUs payload.
 */
package com.garrora.melrinia.model.httpinterface;

import com.garrora.melrinia.model.AboutUs;

/**
 * 关于我们
 */
public class AboutUsResponse extends InterfaceResponseBase{

	public AboutUs res;
	
}
