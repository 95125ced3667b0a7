/*
 * Envelope for a StudyResponseList; toString prefixes the res text with a BookResponse label.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 服务器获取精选列表请求响应bean
 * 
 * 
 */
public class StudyResponse extends InterfaceResponseBase {

	public StudyResponseList res;

	@Override
	public String toString() {
		return "BookResponse [res=" + res + "]";
	}

}
