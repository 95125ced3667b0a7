/*
 * Response envelope whose res field carries a single AboutUs payload.
 */
package com.melrinia.kyucenter.model.httpinterface;

import com.melrinia.kyucenter.model.AboutUs;

public class AboutUsResponse extends InterfaceResponseBase
{
	public AboutUs res;
}
