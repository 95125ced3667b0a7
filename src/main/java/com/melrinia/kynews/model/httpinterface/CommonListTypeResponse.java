/*
 * Shared status fields plus a page of CommonListType entries in res.
 */
package com.melrinia.kynews.model.httpinterface;

public class CommonListTypeResponse extends InterfaceResponseBase {
    public CommonListTypeResponseList res;
}
