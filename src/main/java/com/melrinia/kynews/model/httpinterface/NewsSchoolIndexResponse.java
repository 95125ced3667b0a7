/*
 * Shared status fields; res nests a list page and a single schoolInfo block.
 */
package com.melrinia.kynews.model.httpinterface;

public class NewsSchoolIndexResponse extends InterfaceResponseBase {

    public NewsSchoolIndexResponseListRes res;
}
