/*
 * Status fields shared by the response envelopes; all four are strings, so codes compare as text.
 */
package com.garrora.melrinia.model.httpinterface;

/**
 * 接口返回基类
 */
public class InterfaceResponseBase{

	public String errcode;
	public String errmsg;
	public String version;
	public String state;
	
	@Override
	public String toString() {
		return "InterfaceResponseBase [errcode=" + errcode + ", errmsg=" + errmsg + ", version=" + version + ", state="
				+ state + "]";
	}
	
	
	
}
