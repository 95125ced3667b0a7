/*
 * Shared status fields with a page of NewsInfo items and categories in res.
 */
package com.melrinia.kynews.model.httpinterface;

public class NewsInfoResponse extends InterfaceResponseBase {

	public NewsInfoResponseList res;

}
