/*
 * Envelope carrying a QuestionResponseList as res in the shared response envelope.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 服务器高分请教请求响应bean
 * 
 * 
 */
public class QuestionResponse extends InterfaceResponseBase {
	public QuestionResponseList res;
}
