package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.DocDetail;

/**
 * Extends InterfaceResponseBase with a single DocDetail payload held in res.
 */
public class DocDetailResponse extends InterfaceResponseBase{
    public DocDetail res;
}
