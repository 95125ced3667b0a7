/*
 * Response envelope whose res carries the DefaultLanMuResponseList page.
 */
package com.garrora.melrinia.model.httpinterface;

/**
 * 默认主页栏目
 */
public class DefaultLanMuResultResponse extends InterfaceResponseBase{

	public DefaultLanMuResponseList res;
	
}
