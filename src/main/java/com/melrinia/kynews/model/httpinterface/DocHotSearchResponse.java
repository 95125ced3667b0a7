/*
 * Shared status fields plus a page of DocHotSearchModel entries in res.
 */
package com.melrinia.kynews.model.httpinterface;

public class DocHotSearchResponse extends InterfaceResponseBase {
    public DocHotSearchResponseList res;
}
