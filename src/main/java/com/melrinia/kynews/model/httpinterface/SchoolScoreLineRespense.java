/*
 * Shared status fields with a SchoolScoreLineRespenseList page in res.
 */
package com.melrinia.kynews.model.httpinterface;

public class SchoolScoreLineRespense extends InterfaceResponseBase{

	public SchoolScoreLineRespenseList res;
}
