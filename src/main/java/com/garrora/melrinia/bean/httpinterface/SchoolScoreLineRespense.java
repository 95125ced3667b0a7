/*
 * Response whose res field holds the school's yearly score line payload.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 院校历年分数线
 */
public class SchoolScoreLineRespense extends InterfaceResponseBase {

	public SchoolScoreLineRespenseList res;

}
