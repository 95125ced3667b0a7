/*
 * Envelope whose res field holds a SystemNoticeResponseList page of notices.
 */
package com.melrinia.kyforum.model.httpinterface;

public class SystemNoticeResponse extends InterfaceResponseBase {

    public SystemNoticeResponseList res;
}
