/*
 * Envelope for a SubjectResponseList; toString shows only res through that list's toString.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 服务器获取备考列表请求响应bean
 * 
 * 
 */
public class SubjectResponse extends InterfaceResponseBase {

	public SubjectResponseList res;

	@Override
	public String toString() {
		return "SubjectResponse [res=" + res + "]";
	}

}
