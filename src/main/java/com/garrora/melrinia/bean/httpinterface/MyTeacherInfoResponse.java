/*
 * Envelope carrying a MyTeacherInfoList as res in the shared response envelope.
 */
package com.garrora.melrinia.bean.httpinterface;

public class MyTeacherInfoResponse extends InterfaceResponseBase{
	public MyTeacherInfoList res;
}
