/*
 * Shared status fields with a page of plain strings in res.
 */
package com.melrinia.kynews.model.httpinterface;

public class NewsHotWordResponse extends InterfaceResponseBase {

	public NewsHotWordResponseList res;
}
