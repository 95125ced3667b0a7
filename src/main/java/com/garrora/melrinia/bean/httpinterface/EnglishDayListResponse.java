/*
 * Wraps an EnglishDayListResponseList in res; toString embeds that object's string inside
 * brackets.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 词根和适词列表
 */
public class EnglishDayListResponse extends InterfaceResponseBase {
	public EnglishDayListResponseList res;

	@Override
	public String toString() {
		return "EnglishDayListResponse [res=" + res + "]";
	}

}
