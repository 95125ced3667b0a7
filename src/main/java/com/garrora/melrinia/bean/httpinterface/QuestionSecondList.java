package com.garrora.melrinia.bean.httpinterface;

/**
 * 服务器请教数据请求响应bean
 * 
 * 
 */
public class QuestionSecondList {
}
