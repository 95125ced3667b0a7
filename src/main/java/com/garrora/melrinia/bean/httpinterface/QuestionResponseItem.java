package com.garrora.melrinia.bean.httpinterface;

public class QuestionResponseItem {
	/**
	 * id and pid are int, unlike the String ids elsewhere, and stay 0 if never set.
	 */
	public int id;//"id": "接口ID",
	public String name;//"name": "名称",
	public int pid;//"pid": "父ID"
}
