/*
 * Envelope carrying a QuestionSecondForListResponse as res in the shared response envelope.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 服务器高分请教请求响应bean
 * 
 * 
 */
public class QuestionSecondResponse extends InterfaceResponseBase {
	public QuestionSecondForListResponse res;
}
