/*
 * Paging strings plus one NewsSchoolIndexResponseList in res, without the status fields.
 */
package com.melrinia.kynews.model.httpinterface;

public class NewsSchoolIndexResponseListResSingle extends InterfaceResponseListBase {

    public NewsSchoolIndexResponseList res;
}
