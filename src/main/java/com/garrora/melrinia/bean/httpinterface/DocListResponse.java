package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.DocList;

/**
 * Extends InterfaceResponseBase with a single DocList payload held in res.
 */
public class DocListResponse extends InterfaceResponseBase {
    public DocList res;
}
