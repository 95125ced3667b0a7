/*
 * Shared status fields with a DocList object as the res payload.
 */
package com.melrinia.kynews.model.httpinterface;

import com.melrinia.kynews.model.DocList;

public class DocListResponse extends InterfaceResponseBase{
    public DocList res;

}
