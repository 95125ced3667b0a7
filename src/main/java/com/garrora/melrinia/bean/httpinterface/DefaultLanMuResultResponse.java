/*
 * Wraps a DefaultLanMuResponseList payload in the shared base response fields.
 */
package com.garrora.melrinia.bean.httpinterface;

public class DefaultLanMuResultResponse extends  InterfaceResponseBase{

	public DefaultLanMuResponseList res;
}
